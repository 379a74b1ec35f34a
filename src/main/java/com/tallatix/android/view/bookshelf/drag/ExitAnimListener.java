package com.tallatix.android.view.bookshelf.drag;

/**
 * Requires setListener before any dismiss with a point, since the listener is called without a
 * null check.
 */
class ExitAnimListener implements com.c.a.a_2.a_3 {

	final DragOverlay overlay;
	
	ExitAnimListener(DragOverlay overlay){
		this.overlay = overlay;
	}
	@Override
	public void a(com.c.a.a_2 animator) {
		overlay.listener.onDropStart();
		overlay.animating = true;
	}

	@Override
	public void b(com.c.a.a_2 animator) {
		overlay.listener.onDropEnd();
		// The listener is notified before the layer is removed, and the flag is cleared last.
		overlay.hideOverlay();
		overlay.animating = false;
	}

	@Override
	public void c(com.c.a.a_2 animator) {
		overlay.listener.onDropCancel();
		overlay.hideOverlay();
		overlay.animating = false;
	}

	@Override
	public void d(com.c.a.a_2 animator) {
	}

}
