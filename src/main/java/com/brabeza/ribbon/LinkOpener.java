/*
 * Opens a link string either in the desktop browser or as a local file through java.awt.Desktop,
 * reporting the outcome as a boolean. openLink tries the browser when the link starts with a
 * prefix from the static string table. It falls back to file handling when that prefix is absent,
 * the URI does not parse or browsing fails. The fallback strips prefixes, replaces a table string
 * with spaces, tries the path as given and then resolves it against the folder of startFile. The
 * static mode field decides whether a successful open returns at once.
 */
package com.brabeza.ribbon;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;

/**
 * opens a link in the browser or tries to open a file, also relative to a base filename. 
 *
 */
public class LinkOpener {

    /**
     * Read once per openLink call: 0 returns the result right after a file is opened; any other
     * value goes on to the relative lookup and stops the parent walk after one level.
     */
    public static int mode;
    
	/**
	 * Returns null instead of throwing when the string is not a valid URI, after logging the parse
	 * error; openLink takes null as the cue to try the file route.
	 */
	private URI toUri(String link)
	{
		URI url=null;
		try{
			url = new URI(link);
			}
			catch(URISyntaxException e){
            MessageBox.log(getClass().getName()+lookupStrings[8]+e.getMessage(),Level.SEVERE);
			}
			return(url);
	}
	
	/**
	 * An IOException from the browser launch is logged and turned into false, so openLink falls
	 * back to file handling.
	 */
	private boolean openBrowser(URI url)
	{
		boolean success=true;
		try{
			Desktop.getDesktop().browse(url);
			}
			catch(IOException e){
				success=false;
                MessageBox.log(getClass().getName()+lookupStrings[0]+e.getMessage(),Level.SEVERE);
			}
			return(success);
	}
	
	private boolean openFile(File file)
	{
		boolean success=true;
		try{
			Desktop.getDesktop().open(file);
			}
			catch(IOException e){
				success=false;
                MessageBox.log(getClass().getName()+lookupStrings[0]+e.getMessage(),Level.SEVERE);
			}
			return(success);
	}

	public boolean openLink(String link,String startFile)
	{
		int openMode=mode;
        boolean success=true;
		URI url=null;
		
		if (link.startsWith(lookupStrings[7]))
		{	
			url=toUri(link);
			if (url != null)
			{
				success=openBrowser(url);
			}
		}
		// Also reached for links without the browser prefix, because url then stays null.
		if (url == null || !success)
		{
			try
			{
				// Drops a seven-character prefix when the link starts with either of two table
				// entries, and an eight-character prefix for two others, leaving a plain path.
				if (link.startsWith(lookupStrings[5]) || link.startsWith(lookupStrings[4]))
					link=link.substring(7);
				if (link.startsWith(lookupStrings[1]) || link.startsWith(lookupStrings[6]))
					link=link.substring(8);
				String filename=link;
				String search=lookupStrings[3];
				// Every occurrence of table entry 3 becomes a single space before the File is
				// built.
				filename=filename.replace(search, " ");
		        File file = new File(filename);
		        if (file.exists())
		        {
				    success=openFile(file);
				    if (openMode==0)
				    {
				    	return success;
				    }
		        }
		        // Relative lookup starts from the folder that contains startFile; a startFile with
		        // no parent gives a null folder, and the resulting exception ends in the catch
		        // below.
		        File folder = new File(startFile).getParentFile();
		        String position=folder.getAbsolutePath();
		        parents:
		        {
		            // Each leading table prefix moves position one directory up and drops three
		            // characters from filename, e.g. two such prefixes starting from folder /a/b/c
		            // leave position at /a.
		            while (filename.startsWith(lookupStrings[2]))
		            {
		            	File parent=new File(position).getParentFile();
		            	position=parent.getAbsolutePath();
		            	filename=filename.substring(3);
		                if (openMode!=0)
		                	break parents;
		            }
		            if (!position.endsWith(""))
		            	position=position+"";
		        }
		        if (filename.startsWith(""))
		        	filename=filename.substring(1);
		        filename=position+filename;
		        file=new File(filename);
		        if (file.exists())
		        {
		        	success=openFile(file);
					if (openMode==0)
						return success;
	        	}
		        success=false;
			}
			catch(Exception e)
			{
				// Any exception in the file route, such as a missing parent folder, yields false
				// instead of propagating.
				success=false;
			}
		}
		return(success);
	}

    // XOR-decoded string table
    private static final String[] lookupStrings;
    static {
        // Decoded once at class load with a five-position repeating XOR key, in the same way as
        // the other string tables in this package.
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 85;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            strings[index] = new String(chars).intern();
        }
        lookupStrings = strings;
    }
}
