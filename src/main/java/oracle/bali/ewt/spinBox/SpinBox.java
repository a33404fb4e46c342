/*
 * Spin control: the arrows and the buddy's up and down keys call the model's increment or
 * decrement, the model notifies _modelListener, and _valueChanged pushes the new value to the
 * buddy and fires this component's listeners. Swapping the model or buddy first detaches the
 * listener from the old one. The buddy must be a Component and must be set before the model, since
 * showing a value needs it.
 */
package oracle.bali.ewt.spinBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A value shown in a buddy beside up and down arrows, which step the value of the model. The up
 * and down keys in the buddy step it too. Listeners are told of every change of the value and of
 * the model.
 */
public class SpinBox extends JComponent
{
  public SpinBox()
  {
    this(new NumericSpinBoxModel());
  }

  public SpinBox(SpinBoxModel model)
  {
    setLayout(new BorderLayout());
    setBorder(UIManager.getBorder("TextField.border"));

    BasicArrowButton up = new BasicArrowButton(SwingConstants.NORTH);
    BasicArrowButton down = new BasicArrowButton(SwingConstants.SOUTH);
    up.addActionListener(e -> increment());
    down.addActionListener(e -> decrement());
    // Clicking an arrow leaves keyboard focus in the buddy, where the up and down keys work.
    up.setFocusable(false);
    down.setFocusable(false);

    JPanel arrows = new JPanel(new GridLayout(2, 1));
    arrows.add(up);
    arrows.add(down);
    add(arrows, BorderLayout.EAST);

    // Must come before setModel, whose _valueChanged writes to the buddy.
    setSpinBuddy(new TextBuddy());
    setModel(model);
  }

  public SpinBoxModel getModel()
  {
    return _model;
  }

  public void setModel(SpinBoxModel model)
  {
    // Detaches from the old model so it no longer updates this box.
    if (_model != null)
      _model.removeChangeListener(_modelListener);

    _model = model;
    _model.addChangeListener(_modelListener);
    // Runs even when the value is unchanged, so listeners hear of a model swap.
    _valueChanged();
  }

  public Object getValue()
  {
    return _model.getValue();
  }

  public void increment()
  {
    _model.increment();
  }

  public void decrement()
  {
    _model.decrement();
  }

  public SpinBuddy getSpinBuddy()
  {
    return _buddy;
  }

  /**
   * Sets the buddy, which must be a Component.
   */
  public void setSpinBuddy(SpinBuddy buddy)
  {
    if (_buddy != null)
    {
      ((Component) _buddy).removeKeyListener(_keyListener);
      remove((Component) _buddy);
    }

    _buddy = buddy;
    ((Component) buddy).addKeyListener(_keyListener);
    add((Component) buddy, BorderLayout.CENTER);

    // The model is null during construction; setModel shows the value later.
    if (_model != null)
      buddy.setSpinValue(getValue());

    revalidate();
  }

  public void addChangeListener(ChangeListener l)
  {
    _listeners.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l)
  {
    _listeners.remove(ChangeListener.class, l);
  }

  private void _valueChanged()
  {
    _buddy.setSpinValue(getValue());

    ChangeEvent event = new ChangeEvent(this);
    // The event's source is this spin box, not the model.
    for (ChangeListener l : _listeners.getListeners(ChangeListener.class))
      l.stateChanged(event);
  }

  private static class TextBuddy extends JTextField implements SpinBuddy
  {
    public TextBuddy()
    {
      // Read-only: the value changes only through the arrows, keys or model.
      setEditable(false);
      setBorder(null);
    }

    public void setSpinValue(Object value)
    {
      setText((value == null) ? "" : value.toString());
    }
  }

  private SpinBoxModel _model;
  private SpinBuddy _buddy;
  private EventListenerList _listeners = new EventListenerList();

  private ChangeListener _modelListener = e -> _valueChanged();

  private KeyAdapter _keyListener = new KeyAdapter()
  {
    @Override
    public void keyPressed(KeyEvent e)
    {
      // Arrow keys pressed in the buddy step the model.
      if (e.getKeyCode() == KeyEvent.VK_UP)
        increment();
      else if (e.getKeyCode() == KeyEvent.VK_DOWN)
        decrement();
    }
  };
}
