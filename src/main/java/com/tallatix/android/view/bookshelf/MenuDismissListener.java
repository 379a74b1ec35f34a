/*
 * When the shelf menu popup closes, plays the exit rotation and translation on the menu button,
 * mirroring the enter set from onClick. It reuses the manager's animation fields, and fillAfter
 * keeps the button in the end pose until hideMenu clears it or the next open replaces the set.
 */
package com.tallatix.android.view.bookshelf;

import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.tallatix.mmshuwu.R;

class MenuDismissListener implements PopupWindow.OnDismissListener {
	final BookShelfManager manager;

	MenuDismissListener(BookShelfManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onDismiss() {
		manager.translationEnterAnim = AnimationUtils.loadAnimation(manager.activity,
				R.anim.anim_bookshelf_menu_translation_exit);
		manager.rotatingEnterAnim = AnimationUtils.loadAnimation(manager.activity,
				R.anim.anim_bookshelf_menu_rotating_exit);
		manager.menuAnimSet = new AnimationSet(true);
		manager.menuAnimSet.addAnimation(manager.rotatingEnterAnim);
		manager.menuAnimSet.addAnimation(manager.translationEnterAnim);
		manager.menuAnimSet.setFillAfter(true);
		manager.menuButton.startAnimation(manager.menuAnimSet);
	}
}
