/*
 * Handles one spinner arrow button. A left press on an enabled arrow starts a repeat timer that
 * first fires after 300 ms and then every 60 ms. Each tick calls step, which commits the edit and
 * moves the spinner to its next or previous value; release stops the timer. For date spinners,
 * step first makes the date field under the caret the model's calendar field, then reselects that
 * field's text after the value changes. The spinner, its text field and its models are all reached
 * through AlloySpinnerUI accessors on the shared spinnerUI.
 */
package com.incors.plaf.alloy;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.AttributedCharacterIterator;
import java.text.DateFormat;
import java.text.Format;
import java.util.Calendar;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;

class SpinnerArrowHandler extends MouseAdapter implements ActionListener {
    private final Timer repeatTimer;
    /**
     * true means an increasing arrow, which takes its value from getNextModel(...).getNextValue();
     * false uses getPreviousModel(...).getPreviousValue().
     */
    private final boolean forward;
    private final AlloySpinnerUI spinnerUI;

    public SpinnerArrowHandler(AlloySpinnerUI spinnerUI, boolean forward) {
        this.spinnerUI = spinnerUI;
        this.forward = forward;
        // Worked timing: holding the arrow for one second fires at 300, 360, … 960 ms, which is 12
        // steps. No step happens at the moment of the press itself.
        repeatTimer = new Timer(60, this);
        repeatTimer.setInitialDelay(300);
    }

    public void actionPerformed(ActionEvent evt) {
        step();
    }

    /**
     * Focus is moved on every press, even a right click or a press on a disabled arrow, because
     * the call is outside the button and enabled check.
     */
    public void mousePressed(MouseEvent evt) {
        if (SwingUtilities.isLeftMouseButton(evt) 
                && evt.getComponent().isEnabled()) {
            repeatTimer.start();
        }

        moveFocusForward();
    }

    public void mouseReleased(MouseEvent evt) {
        repeatTimer.stop();
    }

    /**
     * Commits first so text the user typed becomes the model value before the next value is
     * computed. Any exception, such as a ParseException from invalid text, leaves the value
     * unchanged and triggers the look and feel's error feedback instead.
     */
    private void step() {
        boolean reverseOrder = AlloyColorTheme.reverseOrder;

        if (AlloySpinnerUI.getSpinner(spinnerUI) != null) {
            try {
                if (AlloySpinnerUI.getSpinner(spinnerUI).getEditor() 
                        instanceof JSpinner.DateEditor) {
                    // See if the pointer corresponds to a field in the
                    // DateEditor, if so, commit the edit and up the appropriate
                    // field of the date.
                    JSpinner.DateEditor editor = ((JSpinner.DateEditor)
                            AlloySpinnerUI.getSpinner(spinnerUI).getEditor());
                    // The field is looked up from the caret position before commitEdit runs.
                    int i = findCalendarField(editor);

                    AlloySpinnerUI.getEditorTextField(spinnerUI).commitEdit();
                    // -1 means no date field sits at the caret, so the model keeps its current
                    // calendar field. For example, a caret in the minutes of 12:30 sets
                    // Calendar.MINUTE, and the arrow then changes the minutes.
                    if (i != -1) {
                        ((SpinnerDateModel)AlloySpinnerUI
                            .getSpinner(spinnerUI).getModel()).setCalendarField(i);
                        if (reverseOrder) {
                            AlloySpinnerUI.getEditorTextField(spinnerUI).commitEdit();
                        }
                    }
                } else {
                    AlloySpinnerUI.getEditorTextField(spinnerUI).commitEdit();
                }
                Object obj;
                if (forward) {
                    obj = AlloySpinnerUI.getNextModel(spinnerUI).getNextValue();

                    if (reverseOrder) {
                        obj = AlloySpinnerUI.getPreviousModel(spinnerUI).getPreviousValue();
                    }
                } else {
                    obj = AlloySpinnerUI.getPreviousModel(spinnerUI).getPreviousValue();
                }
                // A null next or previous value means the model has reached its bound, so nothing
                // is set and no field is reselected.
                if (obj != null) {
                    AlloySpinnerUI.getSpinner(spinnerUI).setValue(obj);
                    if (AlloySpinnerUI.getSpinner(spinnerUI).getEditor() 
                            instanceof JSpinner.DateEditor) {
                        selectCalendarField((JSpinner.DateEditor)
                            AlloySpinnerUI.getSpinner(spinnerUI).getEditor());
                    }
                }
            } catch (Exception exception) {
                UIManager.getLookAndFeel().provideErrorFeedback(AlloySpinnerUI.getSpinner(spinnerUI));
            }
        }
    }

    /**
     * Asks the InternationalFormatter which format fields cover the selection start and returns
     * the calendar constant of the first date field there. DateFormat.Field.HOUR1 reports no
     * calendar field of its own (-1), so it is mapped to Calendar.HOUR. The result is -1 for other
     * formatters or when no date field covers the position.
     */
    private int findCalendarField(JSpinner.DateEditor editor) {
        boolean reverseOrder = AlloyColorTheme.reverseOrder;
        JFormattedTextField textField = editor.getTextField();
        JFormattedTextField.AbstractFormatter formatter = textField.getFormatter();

        if (formatter instanceof InternationalFormatter) {
            int i = textField.getSelectionStart();
            Format.Field fields[] = 
                ((InternationalFormatter)formatter).getFields(i);

            for (int j = 0; 
                    (reverseOrder && j == 0) || j < fields.length; 
                    j++) {
                if (fields[j] instanceof DateFormat.Field) {
                    int k = -1;

                    if (fields[j] == DateFormat.Field.HOUR1) {
                        k = Calendar.HOUR;
                        if (reverseOrder) {
                            k = ((DateFormat.Field)fields[j])
                                .getCalendarField();
                        }
                    } else {
                        k = ((DateFormat.Field)fields[j])
                            .getCalendarField();
                    }
                    if (k != -1) {
                        return k;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Maps the model's calendar field back to a DateFormat.Field, formats the new value into an
     * attributed iterator, and selects that field's run of text. Calendar.HOUR maps to HOUR0; if
     * the pattern only has 1–12 hours (HOUR1), no HOUR0 run exists, so HOUR1 is tried next. An
     * IllegalArgumentException from formatting leaves the selection unchanged.
     */
    private void selectCalendarField(JSpinner.DateEditor editor) {
        Format format = editor.getFormat();

        if (format != null) {
            Object value = AlloySpinnerUI.getSpinner(spinnerUI).getValue();

            if (value != null) {
                SpinnerDateModel model = editor.getModel();
                DateFormat.Field field = DateFormat.Field.ofCalendarField(model
                        .getCalendarField());

                if (field != null) {
                    try {
                        JFormattedTextField textField = 
                            editor.getTextField();
                        AttributedCharacterIterator iterator = 
                            format.formatToCharacterIterator(value);

                        if (!selectFieldRun(textField, 
                                iterator, 
                                field)) {
                            if (field == DateFormat.Field.HOUR0) {
                                selectFieldRun(textField, 
                                    iterator, 
                                    DateFormat.Field.HOUR1);
                            }
                        }
                    } catch (IllegalArgumentException e) {}
                }
            }
        }
    }

    /**
     * Scans the formatted characters until one carries the field attribute, then selects its run
     * [start, limit). The selection is skipped if the run extends past the text field's current
     * length. The method still returns true once the field is found, even when nothing was
     * selected. 0xffff is CharacterIterator.DONE.
     */
    private boolean selectFieldRun(JFormattedTextField textField, 
            final AttributedCharacterIterator iterator, 
            final DateFormat.Field field) {
        boolean reverseOrder = AlloyColorTheme.reverseOrder;
        int j = textField.getDocument().getLength();

        for (char c = iterator.first(); 
               reverseOrder || c != 0xffff; 
               c = iterator.next()) {
            if (iterator.getAttribute(field) != null) {
                int i = iterator.getRunStart(field);
                int k = iterator.getRunLimit(field);

                if (i != -1 && k != -1 && i <= j && k <= j) {
                    textField.select(i, k);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when focus is already inside the spinner. Otherwise it asks the focus cycle
     * root's traversal policy for the component after the spinner and focuses it only if that
     * component lies within the spinner, such as the editor's text field.
     */
    private void moveFocusForward() {
        // Skipped entirely when the spinner does not accept focus requests.
        if (AlloySpinnerUI.getSpinner(spinnerUI).isRequestFocusEnabled()) {
            boolean reverseOrder = AlloyColorTheme.reverseOrder;
            Component component =
                (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());

            if (component != null && 
                    SwingUtilities.isDescendingFrom(component, 
                    AlloySpinnerUI.getSpinner(spinnerUI))) {
                return;
            }

            Container container;

            // A spinner that is its own focus cycle root uses the container from
            // AlloySpinnerUI.getFocusCycleRoot. Any other spinner uses its nearest focus cycle
            // root ancestor.
            if (AlloySpinnerUI.getSpinner(spinnerUI).isFocusCycleRoot()) {
                container = AlloySpinnerUI.getFocusCycleRoot(spinnerUI);
                if (reverseOrder) {
                    container = AlloySpinnerUI.getSpinner(spinnerUI)
                        .getFocusCycleRootAncestor();
                }
            } else {
                container = AlloySpinnerUI.getSpinner(spinnerUI)
                    .getFocusCycleRootAncestor();
            }

            if (container != null) {
                final FocusTraversalPolicy policy = container
                    .getFocusTraversalPolicy();
                Component component1 = 
                    policy.getComponentAfter(container, 
                        AlloySpinnerUI.getSpinner(spinnerUI));
                if (component1 != null && 
                        SwingUtilities.isDescendingFrom(component1, 
                            AlloySpinnerUI.getSpinner(spinnerUI))) {
                    component1.requestFocus();
                }
            }
        }
    }
}
