/*
 * Swing action that opens the annotation dialog for one data item. Depending on the result the
 * dialog leaves behind, it either saves the edited annotation or, after a confirmation, deletes
 * it. In both cases the shadow data file is written and the session is told the model changed. A
 * failed write is reported in an error box instead.
 */
package com.brabeza.ribbon;

import com.brabeza.DataItem;

import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AnnotationAction extends AbstractAction
{
	final DataItem element;
	final Annotation annotation;
	final Session viewer;

	AnnotationAction(Session v, String title, DataItem dataItem, Annotation annotation)
	{
		super(title);
		viewer = v;
		element = dataItem;
		this.annotation = annotation;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Read-only items never open the dialog, so nothing can be saved or deleted for them.
		if ( element.isReadOnly() )
			return;

		AnnotationDialog.show(element, annotation);

		// The dialog's static result is read after show returns: 1 leads to a save, 3 to a delete
		// after confirmation.
		if ( AnnotationDialog.result == 1 ) 
		{
			long annotationId = AnnotationDialog.getAnnotationId();
			String iconName = AnnotationDialog.getSelectedIconName();
			String note = AnnotationDialog.getNote();
			int dataItemId = element.getTask().getUniqueID().intValue();

			AnnotationsUtils.saveAnnotation(iconName, note, dataItemId, annotationId);
			try
			{
				// The change is written to disk before the session is notified, so a failed save
				// skips the model-change notice.
				ShadowDataFileManager.getInstance().save();
				Session.notifyModelChanged(viewer);
			} catch (ShadowDataFileException ex)
			{
				MessageBox.error(strings[1] + ex.getMessage());
				ex.printStackTrace();
			}

			// Unless the session is set to keep open, the action ends right after a save.
			if ( !Session.keepOpen )
				return;
		}

		if (AnnotationDialog.result == 3)
		{
			String question = Messages.getText(strings[0]);
			// The same text serves as both message and title of the confirmation; declining leaves
			// the annotation in place.
			if ( AppUtils.confirm( question, question) )
			{
				long annotationId = AnnotationDialog.getAnnotationId();

				Integer dataItemId = element.getTask().getUniqueID();

				AnnotationsUtils.deleteAnnotation(dataItemId, annotationId);
				try
				{
					ShadowDataFileManager.getInstance().save();
					Session.notifyModelChanged(viewer);
				} catch (ShadowDataFileException ex)
				{
					MessageBox.error(strings[2] + ex.getMessage());
					ex.printStackTrace();
				}
			}
		}
	}

	private static final String[] strings;

	static
	{
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	// XOR-decodes an obfuscated string with a five-value repeating key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0:
					key = 60;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 22;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
