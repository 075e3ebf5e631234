package com.brabeza.spv.data.shadowData;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The annotations of the open document, in memory, by the unique id of their task.
 * The first annotation of a task is its main one. ShadowDataFileManager writes them to disk.
 */
public class AnnotationsUtils
{
	/**
	 * TreeMap keeps the tasks in uid order; every access goes through methods synchronized on the
	 * class.
	 */
	private static final Map<Integer, Vector<Annotation>> annotations = new TreeMap<Integer, Vector<Annotation>>();

	private AnnotationsUtils()
	{
	}

	/**
	 * Adds a new annotation to the task when id is 0, else replaces the annotation with that id.
	 */
	public static synchronized void saveAnnotation(String iconName, String note, int taskUid, long id)
	{
		// A task without a list gets an empty one first.
		Vector<Annotation> list = annotations.get(taskUid);
		if (list == null)
		{
			list = new Vector<Annotation>();
			annotations.put(taskUid, list);
		}
		// Id 0 means a new annotation: it gets the next free id.
		if (id == 0)
		{
			list.add(new Annotation(nextId(), iconName, note));
			return;
		}
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getId() == id)
			{
				list.set(i, new Annotation(id, iconName, note));
				return;
			}
		}
		// An id not in the task's list is appended with that id.
		list.add(new Annotation(id, iconName, note));
	}

	public static synchronized void deleteAnnotation(Integer taskUid, long id)
	{
		Vector<Annotation> list = annotations.get(taskUid);
		if (list == null)
			return;
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getId() == id)
			{
				list.remove(i);
				break;
			}
		}
		// An emptied task is dropped, so findAnnotation returns null for it and save writes no
		// keys for it.
		if (list.isEmpty())
			annotations.remove(taskUid);
	}

	/**
	 * @return a copy of the task's annotations, the main one first; empty when it has none
	 */
	public static synchronized Vector<Annotation> findAnnotations(int taskUid)
	{
		Vector<Annotation> list = annotations.get(taskUid);
		// A copy, so callers can change the result without touching the stored list.
		return list == null ? new Vector<Annotation>() : new Vector<Annotation>(list);
	}

	/**
	 * @return the task's main annotation, or null
	 */
	public static synchronized Annotation findAnnotation(Integer taskUid)
	{
		if (taskUid == null)
			return null;
		Vector<Annotation> list = annotations.get(taskUid);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * One more than the highest id over all tasks, so ids are unique in the document; 1 when there
	 * are none. Example: ids 3 and 7 give 8. Only called while the class lock is held.
	 */
	private static long nextId()
	{
		long max = 0;
		for (Vector<Annotation> list : annotations.values())
			for (Annotation annotation : list)
				max = Math.max(max, annotation.getId());
		return max + 1;
	}

	static synchronized void clear()
	{
		annotations.clear();
	}

	/**
	 * Appends as given, keeping the annotation's id; load uses this when reading the file back.
	 */
	static synchronized void add(int taskUid, Annotation annotation)
	{
		Vector<Annotation> list = annotations.get(taskUid);
		if (list == null)
		{
			list = new Vector<Annotation>();
			annotations.put(taskUid, list);
		}
		list.add(annotation);
	}

	/**
	 * New lists in a new map, so the caller can iterate without the lock; the Annotation objects
	 * themselves are shared and cannot change.
	 */
	static synchronized Map<Integer, Vector<Annotation>> copyAll()
	{
		Map<Integer, Vector<Annotation>> copy = new TreeMap<Integer, Vector<Annotation>>();
		for (Map.Entry<Integer, Vector<Annotation>> entry : annotations.entrySet())
			copy.put(entry.getKey(), new Vector<Annotation>(entry.getValue()));
		return copy;
	}
}
