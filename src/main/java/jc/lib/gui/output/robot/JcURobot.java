package jc.lib.gui.output.robot;

import java.awt.Toolkit;

public class JcURobot {

	/** Beeps pTimes times with a short pause between the beeps. */
	public static void beep(int pTimes) {
		for (int i = 0; i < pTimes; i++) {
			// The pause goes only between beeps, so 3 beeps wait 400 ms.
			if (i > 0) {
				try {
					Thread.sleep(200);
				} catch (final InterruptedException e) {
					// The flag is restored and the remaining beeps are skipped.
					Thread.currentThread().interrupt();
					return;
				}
			}
			Toolkit.getDefaultToolkit().beep();
		}
	}

}
