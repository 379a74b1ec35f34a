package com.tallatix.android.view.bookshelf.drag;

/**
 * Flags the overlay as animating while the entry runs. a sets animating; b and c clear it.
 */
class EnterAnimListener implements com.c.a.a_2.a_3 {

	final DragOverlay overlay;

	EnterAnimListener(DragOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void a(com.c.a.a_2 animator) {
		overlay.animating = true;
	}

	@Override
	public void b(com.c.a.a_2 animator) {
		overlay.animating = false;
	}

	@Override
	public void c(com.c.a.a_2 animator) {
		overlay.animating = false;
	}

	@Override
	public void d(com.c.a.a_2 animator) {
	}
}
