/*
 * Drives three data-aware Swing pieces and checks their results. The repeat button tests send
 * synthetic mouse events through the mouse helpers and count action events against real timer
 * delays, so they sleep between steps. The tool bar test lays out two fixed-size buttons and reads
 * back their positions. The status label test binds a label to a three-row TableDataSet and
 * records each message its listener gets, vetoing one.
 */
package com.borland.dbswing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.VetoException;

/**
 * The data-aware Swing pieces: a repeating button, a tool bar layout and the status label's
 * events.
 */
public class DbSwingTest {

  private static void mouse(final RepeatButton button, final int id) throws Exception {
    mouse(button, id, MouseEvent.BUTTON1);
  }

  /**
   * Dispatches the event on the event thread and waits until it is handled, so counts read after
   * the call include its effects; the event has click count 1 at (5, 5), inside the 40 by 20
   * button.
   */
  private static void mouse(final RepeatButton button, final int id, final int which) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        button.dispatchEvent(new MouseEvent(button, id, System.currentTimeMillis(), 0, 5, 5, 1, false, which));
      }
    });
  }

  @Test(timeout = 10000)
  public void repeatButtonRepeatsWhileHeldOverIt() throws Exception {
    final RepeatButton button = new RepeatButton("E&xit");
    // The ampersand marks the mnemonic and is dropped from the text, so "E&xit" shows "Exit" with
    // X as its mnemonic.
    assertEquals("Exit", button.getText());
    assertEquals(KeyEvent.VK_X, button.getMnemonic());
    button.setSize(40, 20);
    button.setInitialDelay(50);
    button.setRepeatDelay(20);
    final AtomicInteger actions = new AtomicInteger();
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        actions.incrementAndGet();
      }
    });
    mouse(button, MouseEvent.MOUSE_PRESSED);
    Thread.sleep(400);
    mouse(button, MouseEvent.MOUSE_EXITED);
    Thread.sleep(100);
    int held = actions.get();
    // With a 50 ms initial delay and 20 ms repeats, 400 ms of holding allows far more than four
    // actions; the low bound leaves room for slow timers.
    assertTrue("repeats: " + held, held >= 4);
    Thread.sleep(200);
    // Leaving the button stops the repeating: 200 ms later the count is unchanged.
    assertEquals(held, actions.get());
    mouse(button, MouseEvent.MOUSE_RELEASED);

    // a right press, or any press on a disabled button, clicks nothing and so repeats nothing
    mouse(button, MouseEvent.MOUSE_ENTERED);
    mouse(button, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3);
    Thread.sleep(300);
    mouse(button, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
    button.setEnabled(false);
    mouse(button, MouseEvent.MOUSE_PRESSED);
    Thread.sleep(300);
    mouse(button, MouseEvent.MOUSE_RELEASED);
    assertEquals(held, actions.get());
  }

  /** A default button taken out of its window gives up being default without failing. */
  @Test(timeout = 10000)
  public void defaultRepeatButtonRemovedFromItsWindowStopsBeingDefault() throws Exception {
    // The frame and its root pane are built and checked on the event thread.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        JFrame frame = new JFrame();
        RepeatButton button = new RepeatButton("OK");
        frame.getContentPane().add(button);
        button.setDefaultButton(true);
        assertSame(button, frame.getRootPane().getDefaultButton());
        frame.getContentPane().remove(button);
        button.setDefaultButton(false);
        assertEquals(null, frame.getRootPane().getDefaultButton());
        frame.dispose();
      }
    });
  }

  @Test(timeout = 10000)
  public void toolBarLayoutStacksOrStretchesComponents() {
    JPanel bar = new JPanel(new ToolBarLayout(SwingConstants.VERTICAL));
    JButton a = new JButton();
    JButton b = new JButton();
    a.setPreferredSize(new Dimension(30, 20));
    b.setPreferredSize(new Dimension(40, 25));
    bar.add(a);
    bar.add(b);
    // Width 50 is the wider button's 40 plus 10; height 60 is 20 + 25 plus 15, shown as 5 above a,
    // 5 between and 5 below b: a at y 5, b at 5 + 20 + 5 = 30.
    assertEquals(new Dimension(50, 60), bar.getPreferredSize());
    bar.setSize(50, 60);
    bar.doLayout();
    assertEquals(5, a.getY());
    assertEquals(30, b.getY());
    // At a height of 35 the buttons no longer fit at their preferred heights: a shrinks from 20 to
    // 15 and b starts at 20.
    bar.setSize(50, 35);
    bar.doLayout();
    assertEquals(15, a.getHeight());
    assertEquals(20, b.getY());
  }

  @Test(timeout = 10000)
  public void statusLabelEventsReachTheirListeners() {
    TableDataSet ds = new TableDataSet();
    ds.addColumn("Name", Variant.STRING);
    ds.open();
    for (int i = 0; i < 3; i++) {
      ds.insertRow(false);
      ds.setString("Name", "n" + i);
      ds.post();
    }
    JdbStatusLabel label = new JdbStatusLabel();
    final List<String> messages = new ArrayList<String>();
    label.addStatusLabelListener(new StatusLabelListener() {
      public void messageUpdate(StatusLabelEvent event) throws VetoException {
        messages.add(event.getCode() + " " + event.getMessageObject());
        if (messages.size() == 3)
          throw new VetoException("keep");
      }
    });
    // Expected trace: binding reports the current row, which after the three posts is row 3;
    // first() reports row 1; next() reports row 2, the third message, which the listener vetoes,
    // so the label keeps "Row 1 of 3".
    label.setDataSet(ds);
    ds.first();
    assertEquals("Row 1 of 3", label.getText());
    ds.next();
    assertEquals("[6 Row 3 of 3, 6 Row 1 of 3, 6 Row 2 of 3]", messages.toString());
    assertEquals("Row 1 of 3", label.getText());
  }
}
