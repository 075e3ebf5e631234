package com.brabeza.ribbon;

/**
 * One shown state of the main window: the view in the upper pane with its data, and the
 * view in the lower pane with its data, if any. The view history keeps these.
 */
public class ViewEntry {

    private final Viewable view;
    private final Object data;
    private final Viewable subView;
    private final Object subData;
    private final String name;

    public ViewEntry(Viewable view, Object data, String name) {
        // No lower view: subView and subData stay null.
        this(view, data, null, null, name);
    }

    /** An entry for a view of the given type that is not built yet (no view). */
    public ViewEntry(int viewType, Object data, String name) {
        // Such an entry holds no views, so activate registers nothing and getView returns null.
        this.view = null;
        this.data = data;
        this.subView = null;
        this.subData = null;
        this.name = name;
    }

    public ViewEntry(Viewable view, Object data, Viewable subView, Object subData, String name) {
        this.view = view;
        this.data = data;
        this.subView = subView;
        this.subData = subData;
        this.name = name;
    }

    public Viewable getView() {
        return view;
    }

    public Object getData() {
        return data;
    }

    public Viewable getSubView() {
        return subView;
    }

    public Object getSubData() {
        return subData;
    }

    public String getName() {
        return name;
    }

    /** Registers the entry's views that listen for the main window's events. */
    public void activate() {
        // Only views that implement ViewEventListener are registered; each pane is checked on its
        // own.
        if (view instanceof ViewEventListener) {
            MainFrame.addListener((ViewEventListener) view);
        }
        if (subView instanceof ViewEventListener) {
            MainFrame.addListener((ViewEventListener) subView);
        }
    }

    /** Takes the entry's views off the main window's listeners. */
    public void deactivate() {
        // Both panes are taken off, matching what activate added.
        MainFrame.listeners.remove(view);
        MainFrame.listeners.remove(subView);
    }
}
