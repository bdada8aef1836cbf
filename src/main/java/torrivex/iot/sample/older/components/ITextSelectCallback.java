package torrivex.iot.sample.older.components;

/**
 * Callback a component uses to hand the chosen text back to its owner.
 */
public interface ITextSelectCallback {




    /**
     * Passes back the selected text
     * @param text text selected
     */
    void onTextUpdate(String text);
}
