/*
 * Holds one selection parameter under a label in one of three forms: a plain text, a list of item
 * strings with a parallel list of integer indexes, or a sequence of integers. Each constructor and
 * setter fills one form and nulls the fields of the others, and text becomes an empty string when
 * a list or sequence is active. Callers tell the forms apart through hasNoItems and hasSequence,
 * and toString renders the label and items using entries from a static string table built at class
 * load.
 */
package com.brabeza.ribbon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Auswahlobjekt: entweder einfacher Text, eine Auswahlliste mit Indizes
 * oder eine Folge von Werten.
 *
 */
public class ItemSelection
{
    private String label;           //Name des Auswahlparameters
    private String text;            //alternativer Text zum label (statt Liste)
    private ArrayList<String> items;   //zur Auswahl stehende Items als Strings
    private ArrayList<Integer> itemIndexes; //dazu Indizes
    /**
     * Non-null only in the sequence form; the list form and setText leave it null.
     */
    private LinkedList<Integer> sequence;
    private boolean enabled;
    private boolean visible;
    
    /**
     * Text form: no items, indexes or sequence, starting disabled and visible.
     */
    public ItemSelection(String label,String text)
    {
        this.label = label;
        this.text = text;
        items=null;
        itemIndexes=null;
        sequence=null;
        enabled = false;
        visible=true;
    }

	/**
	 * Copies both lists, so later changes to the caller's lists do not reach this object; a null
	 * list makes the ArrayList copy constructor throw.
	 */
	public ItemSelection(String label,ArrayList<String> items,ArrayList<Integer>indexes,boolean enabled,boolean visible)
	{
		this.label = label;
		this.items = new ArrayList<>(items);
		this.itemIndexes=new ArrayList<>(indexes);
		this.text = "";
		sequence=null;
		this.enabled=enabled;
		this.visible=visible;
	}
    /**
     * Unlike the list form, keeps the caller's sequence without copying, so changes through either
     * reference are shared.
     */
    public ItemSelection(String label,LinkedList<Integer> sequence)
    {
        this.label = label;
        items=null;
        this.itemIndexes=null;
        this.text = "";
        this.sequence=sequence;
        enabled = false;
        visible=true;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public String getLabel()
    {
        return label;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Switching to text clears all list and sequence state, so afterwards hasNoItems is true and
     * hasSequence false.
     */
    public void setText(String text)
    {
        this.text=text;
        items=null;
        itemIndexes=null;
        sequence=null;
    }

    public ArrayList<String> getItems()
    {
        return items;
    }

    public ArrayList<Integer> getItemIndexes()
    {
        return itemIndexes;
    }

    public void setItems(ArrayList<String> items,ArrayList<Integer> itemIndexes)
    {
        this.items = new ArrayList<>(items);
    	this.itemIndexes = new ArrayList<>(itemIndexes);
        text="";
        sequence=null;
    }

    public LinkedList<Integer>getSequence()
    {
    	return sequence;
    }
    
    /**
     * True for both the text and the sequence form, since only the list form sets items.
     */
    public boolean hasNoItems()
    {
    	return items==null;
    }

    public boolean hasSequence()
    {
    	return sequence!=null;
    }
    
    /**
     * Appends the label and table entry 1, then each item followed by table entry 0, then a
     * newline; when Session.debugFlag is set it returns right after the first item.
     */
    @Override
    public String toString()
    {
    	boolean debug=Session.debugFlag;
        StringBuffer sb=new StringBuffer();
        sb.append(label).append(lookupStrings[1]);
        if (items!=null)
        {
        	Iterator it=items.iterator();
        	while (it.hasNext())
        	{
        		String item=(String)it.next();
        		sb.append(item).append(lookupStrings[0]);
        		if (debug)
        		{
        			return sb.toString();
        		}
        	}
        }
        sb.append("\n");
        return sb.toString();
    }
    
	// XOR-decoded string table
	private static final String[] lookupStrings;
	static {
		// Each entry is decoded by XOR-ing its characters with a key that repeats every five
		// positions, then interned.
		String[] encoded = { "", "" };
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 11;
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
