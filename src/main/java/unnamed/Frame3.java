package unnamed;

import javax.swing.JFrame;

/** The program's main frame, which its dialogs belong to. */
public class Frame3 extends JFrame {

    private static final long serialVersionUID = 1L;
}
