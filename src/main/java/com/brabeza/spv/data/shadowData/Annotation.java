package com.brabeza.spv.data.shadowData;

/**
 * One annotation of a task: its id (0 until the store gives it one),
 * the name of its icon and its note.
 */
public class Annotation
{
	/**
	 * All fields are final: editing an annotation replaces the object (see
	 * AnnotationsUtils.saveAnnotation).
	 */
	private final long id;
	private final String iconName;
	private final String note;

	public Annotation(long id, String iconName, String note)
	{
		this.id = id;
		this.iconName = iconName;
		this.note = note;
	}

	public long getId()
	{
		return id;
	}

	public String getIconName()
	{
		return iconName;
	}

	public String getNote()
	{
		return note;
	}
}
