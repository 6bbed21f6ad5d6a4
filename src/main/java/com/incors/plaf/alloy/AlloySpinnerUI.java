/*
 * Gives a Swing spinner Alloy arrow buttons and a slim editor border on top of BasicSpinnerUI.
 * When an editor's text field still has a UI-supplied border, createEditor and replaceEditor swap
 * it for a shared empty border and remember the old one; replaceEditor and uninstallUI put it
 * back. Each arrow button gets a SpinnerArrowHandler for action and mouse events. Package-level
 * static accessors expose this UI's spinner and editor text field to those handlers.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicSpinnerUI;

//
// AlloySpinnerUI
//

public class AlloySpinnerUI extends BasicSpinnerUI
{
    /**
     * Shared by all instances; comparing a field's border with it by identity tells whether this
     * UI set that border.
     */
    private static final Border editorBorder = new EmptyBorder(1, 1, 1, 2);

    /**
     * Holds a single border, that of the last editor whose border was swapped.
     */
    private Border savedEditorBorder = null;

    private JButton nextButton;
    private JButton previousButton;
    private SpinnerArrowHandler nextHandler;
    private SpinnerArrowHandler previousHandler;

    public static ComponentUI createUI(JComponent c)
    {
        return new AlloySpinnerUI();
    }

    public void installDefaults()
    {
        super.installDefaults();
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor)
        {
            Font f = editor.getFont();
            // The font is replaced only while it is still a UI default, so an application font is
            // kept.
            if (f instanceof UIResource)
                editor.setFont(UIManager.getFont("Spinner.font"));
        }
    }

    public void uninstallUI(JComponent c)
    {
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor)
        {
            JTextField tf = ((JSpinner.DefaultEditor) editor).getTextField();
            // The saved border is restored only if the field still has the one this UI set, so a
            // border set by the application is left alone.
            if (tf != null && tf.getBorder() == editorBorder)
                tf.setBorder(savedEditorBorder);
        }
        super.uninstallUI(c);

        // Relies on both buttons and handlers having been created by this UI's createNextButton
        // and createPreviousButton.
        previousButton.removeActionListener(previousHandler);
        previousButton.removeMouseListener(previousHandler);
        nextButton.removeActionListener(nextHandler);
        nextButton.removeMouseListener(nextHandler);

        nextHandler = null;
        previousHandler = null;
    }

    protected Component createPreviousButton()
    {
        previousButton = new AlloyArrowButton(JButton.SOUTH);
        // The boolean tells the handler its direction: false here for the previous button, true
        // for the next one.
        previousHandler = new SpinnerArrowHandler(this, false);
        previousButton.addActionListener(previousHandler);
        previousButton.addMouseListener(previousHandler);
        return previousButton;
    }

    protected Component createNextButton()
    {
        nextButton = new AlloyArrowButton(JButton.NORTH);
        nextHandler = new SpinnerArrowHandler(this, true);
        nextButton.addActionListener(nextHandler);
        nextButton.addMouseListener(nextHandler);
        return nextButton;
    }

    protected JComponent createEditor()
    {
        JComponent editor = spinner.getEditor();
        // Updating the editor first lets its components pick up the current look and feel before
        // the border is examined.
        editor.updateUI();
        if (editor instanceof JSpinner.DefaultEditor)
        {
            JTextField tf = ((JSpinner.DefaultEditor) editor).getTextField();
            if (tf != null && tf.getBorder() instanceof UIResource)
            {
                savedEditorBorder = tf.getBorder();
                tf.setBorder(editorBorder);
            }
        }
        return editor;
    }

    protected void replaceEditor(JComponent oldEditor, JComponent newEditor)
    {
        if (oldEditor instanceof JSpinner.DefaultEditor)
        {
            JTextField tf = ((JSpinner.DefaultEditor) oldEditor).getTextField();
            if (tf != null && tf.getBorder() == editorBorder)
                tf.setBorder(savedEditorBorder);
        }
        if (newEditor instanceof JSpinner.DefaultEditor)
        {
            JTextField tf = ((JSpinner.DefaultEditor) newEditor).getTextField();
            if (tf != null && tf.getBorder() instanceof UIResource)
            {
                savedEditorBorder = tf.getBorder();
                tf.setBorder(editorBorder);
            }
        }
        // "Editor" is the layout constraint under which BasicSpinnerUI places the editor.
        spinner.remove(oldEditor);
        spinner.add(newEditor, "Editor");
    }

    // Accessors for the arrow handler.

    static JSpinner getSpinner(AlloySpinnerUI ui) {
        return ui.spinner;
    }

    static JFormattedTextField getEditorTextField(AlloySpinnerUI ui) {
        // Casts the current editor to JSpinner.DefaultEditor, so it works only while the spinner
        // uses one.
        return ((JSpinner.DefaultEditor)ui.spinner.getEditor()).getTextField();
    }

    /**
     * Both model accessors return the spinner itself; the handler works through it.
     */
    static JSpinner getNextModel(AlloySpinnerUI ui) {
        return ui.spinner;
    }

    static JSpinner getPreviousModel(AlloySpinnerUI ui) {
        return ui.spinner;
    }

    static Container getFocusCycleRoot(AlloySpinnerUI ui) {
        return ui.spinner;
    }
}
