package com.brabeza.spv.data.shadowData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import com.brabeza.Item;
import com.brabeza.ribbon.AppUtils;
import com.brabeza.ribbon.MainFrame;
import com.brabeza.ribbon.ViewListener;

/**
 * Keeps the annotations of the open document in a file of their own beside the program's data,
 * one file for each document file. On every document load it reads that document's file back.
 */
public class ShadowDataFileManager implements ViewListener
{
	/**
	 * File keys take the form taskUid.annotationId.icon and taskUid.annotationId.note.
	 */
	private static final String SUFFIX = ".annotations";
	private static final String ICON = "icon";
	private static final String NOTE = "note";

	/**
	 * One instance, created by getInstance on first use under the class lock.
	 */
	private static ShadowDataFileManager instance = null;

	// the document file whose annotations are in memory
	private String documentPath = null;

	private ShadowDataFileManager()
	{
	}

	public static synchronized ShadowDataFileManager getInstance()
	{
		if (instance == null)
			instance = new ShadowDataFileManager();
		return instance;
	}

	@Override
	public void loadItem(Item document) throws ShadowDataFileException
	{
		// Annotations follow the file name MainFrame reports for the open document.
		load(MainFrame.getFileName());
	}

	/**
	 * Replaces the annotations in memory with those stored for the given document file.
	 */
	public synchronized void load(String documentFile) throws ShadowDataFileException
	{
		// Memory is cleared first, so a null, missing or unreadable file leaves nothing from the
		// previous document. documentPath is set even then, so a later save writes this document's
		// file.
		AnnotationsUtils.clear();
		documentPath = documentFile;
		if (documentFile == null)
			return;
		File file = getFile(documentFile);
		if (!file.exists())
			return;

		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file))
		{
			// Properties.load throws IllegalArgumentException for a malformed unicode escape; it
			// is reported like an I/O error.
			properties.load(in);
		} catch (IOException | IllegalArgumentException e)
		{
			throw new ShadowDataFileException(file.getPath() + ": " + e.getMessage(), e);
		}

		ArrayList<long[]> keys = new ArrayList<long[]>();
		for (String key : properties.stringPropertyNames())
		{
			// Only icon keys are collected: each marks one annotation, whose note is then looked
			// up by the same prefix. Keys without exactly three dot-separated parts are skipped.
			String[] parts = key.split("\\.");
			if (parts.length != 3 || !ICON.equals(parts[2]))
				continue;
			try
			{
				// A uid or id that is not a number fails the whole load before anything is added,
				// so memory stays empty.
				keys.add(new long[] { Integer.parseInt(parts[0]), Long.parseLong(parts[1]) });
			} catch (NumberFormatException e)
			{
				throw new ShadowDataFileException(file.getPath() + ": " + e.getMessage(), e);
			}
		}
		// Properties keep no order; sorting by uid and then id puts each task's lowest id first,
		// making it the main annotation.
		Collections.sort(keys, (a, b) -> a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]));
		for (long[] key : keys)
		{
			String prefix = key[0] + "." + key[1] + ".";
			// The icon key exists for every collected key; a missing note reads as empty.
			AnnotationsUtils.add((int) key[0], new Annotation(key[1],
					properties.getProperty(prefix + ICON), properties.getProperty(prefix + NOTE, "")));
		}
	}

	/**
	 * Writes every annotation of the open document to its file.
	 */
	public synchronized void save() throws ShadowDataFileException
	{
		// Nothing is written before a document has been loaded.
		if (documentPath == null)
			return;
		File file = getFile(documentPath);

		Properties properties = new Properties();
		// Works on a copy, so the annotation lock is not held while the file is written.
		for (Map.Entry<Integer, Vector<Annotation>> entry : AnnotationsUtils.copyAll().entrySet())
		{
			for (Annotation annotation : entry.getValue())
			{
				String prefix = entry.getKey() + "." + annotation.getId() + ".";
				// Null icon or note is written as empty text, since Properties cannot hold null.
				properties.setProperty(prefix + ICON, annotation.getIconName() == null ? "" : annotation.getIconName());
				properties.setProperty(prefix + NOTE, annotation.getNote() == null ? "" : annotation.getNote());
			}
		}

		// The data folder is made on first save; if that fails, opening the file throws and is
		// reported below.
		File folder = file.getParentFile();
		if (folder != null)
			folder.mkdirs();
		// The file is rewritten whole, so deleted annotations leave no keys behind.
		try (OutputStream out = new FileOutputStream(file))
		{
			// The document path goes in as the file's comment line.
			properties.store(out, documentPath);
		} catch (IOException e)
		{
			throw new ShadowDataFileException(file.getPath() + ": " + e.getMessage(), e);
		}
	}

	/**
	 * @return the annotations file of a document file: in the program's data folder,
	 *         named after a digest of the document's full path
	 */
	public static File getFile(String documentFile)
	{
		// Absolute path, so relative and absolute names of one file lead to the same annotations
		// file.
		String path = new File(documentFile).getAbsolutePath();
		StringBuilder name = new StringBuilder();
		try
		{
			// SHA-1 of the path as 40 lowercase hex digits gives a name with no path characters in
			// it.
			for (byte b : MessageDigest.getInstance("SHA-1").digest(path.getBytes(StandardCharsets.UTF_8)))
				name.append(String.format("%02x", b));
		} catch (NoSuchAlgorithmException e)
		{
			// Without SHA-1, the string hash in hex is used, at most 8 digits.
			name.append(Integer.toHexString(path.hashCode()));
		}
		// Joined with no separator, so getDataRootPath must end with one.
		return new File(AppUtils.getDataRootPath() + name + SUFFIX);
	}
}
