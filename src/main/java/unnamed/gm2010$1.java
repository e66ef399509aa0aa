/*
 * Callback whose onFinished starts the game through the midlet's shared instance.
 */
package unnamed;

import zz.CompletionListener;

	class gm2010$1 implements CompletionListener
	{
		gm2010$1(gm2010 gm) {}

		public final void onFinished() {
			gm2010.getInstance().startGame();
		}
	}
