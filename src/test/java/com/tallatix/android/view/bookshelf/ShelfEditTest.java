package com.tallatix.android.view.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tallatix.android.view.TDMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Drag on the shelf, the folder sheet, and the edit mode's bottom bar. */
public class ShelfEditTest extends ShelfTestBase {

    @Test
    public void droppingBooksOnBooksAndFoldersMakesAndFillsFoldersThatSurviveARestart() throws Exception {
        shelve(Arrays.asList(book("1001", "山居小记", null, 0, 0), book("1002", "星港夜航", null, 1, 0),
                book("1003", "竹林棋话", null, 2, 0)));
        mainScreen();
        dropOn(0, 1);
        assertEquals("分类1[2] 竹林棋话", shelf());
        dropOn(1, 0);
        assertEquals("分类1[3]", shelf());
        device.top().finish();
        device.settle();
        mainScreen();
        assertEquals("分类1[3]", shelf());
    }

    @Test
    public void folderSheetRenamesEditsSelectsAndLetsABookOut() throws Exception {
        shelve(Arrays.asList(book("1001", "山居小记", null, 0, 1), book("1002", "星港夜航", null, 1, 1),
                book("1003", "竹林棋话", null, 2, 2)), "分类1", "分类2");
        mainScreen();
        device.item(GRID, 0);
        device.waitFor(800);
        View overlay = (View) field(device.find("bookshelf_bottom_popup_layout"), "overlayView");
        device.tap("dialog_bookshelf_class_Name_tv");
        device.type("dialog_bookshelf_class_Name_et", "分类2");
        overlay.performClick();
        device.waitFor(100);
        assertEquals("重命名失败，分类名已存在！", ShadowToast.getTextOfLatestToast());
        device.tap("dialog_bookshelf_class_Name_tv");
        device.type("dialog_bookshelf_class_Name_et", "  ");
        overlay.performClick();
        device.waitFor(100);
        assertEquals("分类1", ((TextView) device.find("dialog_bookshelf_class_Name_tv")).getText());
        device.tap("dialog_bookshelf_class_Name_tv");
        device.type("dialog_bookshelf_class_Name_et", "山水");
        overlay.performClick();
        device.waitFor(100);
        assertEquals("山水[2] 分类2[1]", shelf());
        device.item("dialog_mygrid_bookshelf", 1);
        device.waitFor(800);
        assertEquals("1002", device.top().getIntent().getBundleExtra("BookActivity").getString("bookId"));
        device.back();
        device.item(GRID, 0);
        device.waitFor(800);
        drag("dialog_mygrid_bookshelf", 0, 100, 60);
        assertEquals("山居小记 山水[1] 分类2[1]", shelf());
        device.item(GRID, 0);
        device.waitFor(800);
        device.tap("dialog_top_menu_select_all_edit");
        device.tap("dialog_top_menu_select_all_edit");
        assertEquals(1, TDMainActivity.instance.getBookShelfPresenter().getSelectedBooks().size());
        device.tap("dialog_top_menu_select_all_edit");
        assertEquals(0, TDMainActivity.instance.getBookShelfPresenter().getSelectedBooks().size());
    }
}
