/*
 * Drives a pulsing rollover effect for one button. A Swing timer repaints the button while
 * AlloyButtonUI reports its pulse as active, and painting code calls advancePhase to get an
 * intensity between 0 and 1 from a sine of elapsed time. The button is held through a weak
 * reference, and each new instance registers itself in AlloyButtonUI.pulseAnimations under its
 * button.
 */
package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.JButton;
import javax.swing.Timer;

class ButtonRolloverAnimation implements ActionListener {

    private WeakReference buttonRef;
    /**
     * The 300 ms delay is only the initial value, because start sets it to 100 ms on every start.
     */
    private Timer timer = new Timer(300, this);
    private double phase;
    private long lastTime;

    public ButtonRolloverAnimation(JButton button) {
        timer.setCoalesce(true);
        this.buttonRef = new WeakReference(button);
        AlloyButtonUI.pulseAnimations.put(button, this);
    }

    /**
     * Each tick first checks that the pulse is still active. Once it is not, the timer is stopped
     * so repaints end.
     */
    public void actionPerformed(ActionEvent evt) {
        JButton button = (JButton)buttonRef.get();
        if (button != null) {
            if (!AlloyButtonUI.isPulseActive(button)) {
                stop();
                if (AlloyColorTheme.reverseOrder) {
                    //continue on
                } else {
                    return;
                }
            }
            button.repaint();
        }
    }

    /**
     * Restarting after a stop resets phase to 0, so every pulse begins at zero intensity.
     */
    public void start() {
        if (!timer.isRunning()) {
            phase = 0;
            this.lastTime = System.currentTimeMillis();
            timer.setDelay(100);
            timer.start();
        }
    }

    public void stop() {
        if (timer.isRunning()) {
            timer.stop();
        }
    }

    public boolean isRunning() {
        return timer.isRunning();
    }

    /**
     * Example: a call 100 ms after the previous one adds 100/750 ≈ 0.133 to phase. A gap over 150
     * ms adds a fixed 2/15 ≈ 0.133 instead of the elapsed time. abs(sin) repeats every π, so at
     * the normal rate one pulse lasts about 2.36 s.
     */
    public double advancePhase() {

        long now = System.currentTimeMillis();
        long diff = now - lastTime;
        lastTime = now;

        if (diff > 150) {
            phase += 2.0 / 15;
            if (AlloyColorTheme.reverseOrder) {
                phase += (double)diff / 750;
            }
        } else {
            phase += (double)diff / 750;
        }

        return Math.abs(Math.sin(phase));
    }
}
