/*
 * Builds the user-centre panel from an inflated layout and fills it from a cache file.
 * requestUserInfo sends a UserInfoBean through BookRepository with UserInfoRefreshCallback, which
 * hands the result to UserInfoCallback and then calls refreshViews; refreshViews reads the cached
 * UserInfoResult back. The static current field lets other screens start a refetch or a redraw
 * through refreshUserInfo and refreshBalance. The sliding menu holding the panel drives it with
 * setOpened and setScrollOffset, and setNeedRefresh holds a fetch back until the panel is open.
 */
package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.FileUtils;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.UserInfoBean;
import com.tallatix.android.model.json.result.UserInfoResult;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.UserSpaceActivity;
import com.tallatix.android.view.dialog.BaseDialog2;
import com.tallatix.mmshuwu.R;

/**
 * User centre panel: name, balance and level from the cached user info, a gift-code exchange and
 * an update check.
 */
public class UserInfoLayout extends LinearLayout implements View.OnClickListener {
    /** The panel on screen, refreshed by the static helpers. */
    private static UserInfoLayout current;

    /**
     * Must be an Activity: it starts activities and is handed to BookRepository and the dialogs.
     */
    Activity context;
    /**
     * Created lazily by the first fetch or update check, then reused.
     */
    BookRepository bookRepository;
    View loadingView;
    Button confirmButton;
    Button cancelButton;
    private TextView nameView;
    private TextView balanceView;
    private TextView levelView;
    /**
     * opened mirrors the menu state; needRefresh remembers a refetch asked for while the panel was
     * closed.
     */
    private boolean opened;
    private boolean needRefresh;

    public UserInfoLayout(Activity context) {
        super(context);
        init(context);
    }

    public UserInfoLayout(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating from XML needs an Activity context; any other context fails this cast.
        init((Activity) context);
    }

    private void init(Activity activity) {
        this.context = activity;
        // Also set on attach, so the newest panel built or attached is the one the static helpers
        // use.
        current = this;
        setOrientation(VERTICAL);
        View.inflate(activity, R.layout.user_info_layout, this);
        nameView = (TextView) findViewById(R.id.user_info_layout_tv_name);
        balanceView = (TextView) findViewById(R.id.user_info_layout_tv_balance);
        levelView = (TextView) findViewById(R.id.user_info_layout_tv_level);
        nameView.setOnClickListener(this);
        findViewById(R.id.user_info_layout_btn_gift).setOnClickListener(this);
        findViewById(R.id.user_info_layout_btn_update).setOnClickListener(this);
        refreshViews();
    }

    /** Shows the name and the cached balance and level. */
    public void refreshViews() {
        UserInfo user = ApplicationData.instance.getUserSession().getUserInfo();
        String name = user == null ? null : user.getNickname();
        // Falls back from nickname to username; with neither, or with no user at all, the
        // logged-out label is shown.
        if (name == null || name.length() == 0) {
            name = user == null ? null : user.getUsername();
        }
        nameView.setText(name == null || name.length() == 0 ? "未登录" : name);
        UserInfoResult info = (UserInfoResult) FileUtils.readObject(AppConstants.CACHE_PATH,
                "UserInfoLayout_USER_INFO", UserInfoResult.class);
        // Shows what the last fetch cached; with nothing cached, zero balances and an empty level
        // are shown.
        if (info != null && info.userMap != null) {
            balanceView.setText("塔豆 " + info.userMap.tadou + "    塔券 " + info.userMap.taquan);
            levelView.setText("Lv." + info.userMap.growUpLev + "    积分 " + info.userMap.score);
            // The avatar is only pushed when the panel lives in TDMainActivity.
            if (info.getUserImage() != null && context instanceof TDMainActivity) {
                ((TDMainActivity) context).showAvatar(info.getUserImage());
            }
        } else {
            balanceView.setText("塔豆 0    塔券 0");
            levelView.setText("");
        }
    }

    /** Fetches the user info into the cache (UserInfoCallback), then shows it. */
    public void requestUserInfo(boolean showLoading) {
        if (bookRepository == null) {
            bookRepository = new BookRepository();
        }
        // A loading message is passed only when showLoading is true.
        bookRepository.request(new UserInfoRefreshCallback(this), new UserInfoBean(), context,
                showLoading ? context.getString(R.string.init_mm) : null, false, false, false, false, true);
    }

    /** The sliding menu holding this panel opened or closed. */
    public void setOpened(boolean opened) {
        this.opened = opened;
        // Opening with a refresh pending fetches once, without a loading message, and clears the
        // flag.
        if (opened && needRefresh) {
            needRefresh = false;
            requestUserInfo(false);
        }
    }

    /** Asks for a fresh fetch, at once when the panel is open, else on the next open. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        // Re-runs the open check: true while open fetches now, and true while closed waits for
        // setOpened(true).
        setOpened(opened);
    }

    /** Follows the menu sliding open: offset is how far (px) the content has moved aside. */
    public void setScrollOffset(float offset) {
        // Alpha runs from 0.5 at offset 0 to 1 once the offset reaches the width; width 600 and
        // offset 300 give 0.75. Before layout the width is 0 and the panel is fully opaque.
        float fraction = getWidth() > 0 ? Math.min(1f, offset / getWidth()) : 1f;
        setAlpha(0.5f + 0.5f * fraction);
    }

    /** Re-fetches the user info, through the panel when one is on screen. */
    public static void refreshUserInfo(Activity activity) {
        if (current != null) {
            current.requestUserInfo(false);
        } else {
            // With no panel to redraw, the fetch uses a plain UserInfoCallback.
            new BookRepository().request(new UserInfoCallback(), new UserInfoBean(), activity, null,
                    false, false, false, false, true);
        }
    }

    /** Redraws the balance from the cache. */
    public static void refreshBalance() {
        if (current != null) {
            current.refreshViews();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared only if it still points here, so an older panel detaching doesn't drop a newer
        // one.
        if (current == this) {
            current = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_info_layout_tv_name) {
            context.startActivity(new Intent(context, ApplicationData.instance.getUserSession().isLoggedIn()
                    ? UserSpaceActivity.class : LoginActivity.class));
        } else if (v.getId() == R.id.user_info_layout_btn_gift) {
            showGiftDialog();
        } else if (v.getId() == R.id.user_info_layout_btn_update) {
            if (bookRepository == null) {
                bookRepository = new BookRepository();
            }
            bookRepository.fetchUpdateInfo(context, new UpdateCheckCallback(this));
        }
    }

    private void showGiftDialog() {
        BaseDialog2 dialog = new BaseDialog2(context);
        dialog.setTitleText(context.getString(R.string.gift_dialog_title));
        dialog.setHint(context.getString(R.string.gift_edit_hint));
        // Kept on the layout so code given this layout can reach the dialog's loading view and
        // buttons.
        loadingView = dialog.getLoadingView();
        confirmButton = dialog.getConfirmButton();
        cancelButton = dialog.getCancelButton();
        confirmButton.setOnClickListener(new GiftExchangeClickListener(this, dialog));
        cancelButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
        dialog.getInputView().setOnFocusChangeListener(new FocusSoftInputListener(this, dialog));
        dialog.show();
    }
}
