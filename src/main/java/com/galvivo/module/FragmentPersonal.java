/*
 * Drives the personal-centre tab screen: the user header, the coin, sign and count stats, a
 * horizontal watch-history row, fixed menu rows and an optional grid of items from remote config.
 * initViews looks up all views once, wires clicks to this fragment's onClick, fills the header
 * through onUserEvent(null), then syncs history with the server and always ends by rendering local
 * records on the UI thread. onStart runs onVisibleRefresh, which redraws user state and the
 * message dot and applies any history reload deferred while the fragment was hidden. EventBus
 * registration happens in onViewCreated and is undone in onDestroy. Cache clearing runs from a
 * confirm dialog, through a pool thread, back to a UI toast.
 */
package com.galvivo.module;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.danzhuxunb.android.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.engineer.LogUtil;
import com.galvivo.event.SignEvent;
import com.galvivo.event.TabEvent;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.module.personal.MessageCenterActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.net.CacheManager;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.MyPageConfig;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.SchemaCenter;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.RoundFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentPersonal extends BaseFragment implements View.OnClickListener, ITabFragment {

    /**
     * Null until initViews runs; onVisibleRefresh, onUserEvent and refreshBirdStats check it so
     * that calls arriving earlier do nothing.
     */
    private ViewHolder viewHolder;
    /**
     * Fetched again from UserProvider by updateMessageBadge and onUserEvent on each refresh, so it
     * only caches the latest read.
     */
    private UserModel userModel;
    private HorizontalRecyclerViewAdapter historyAdapter;
    /**
     * Assigned only in initViews when the remote page config is enabled; the grid adapter reads it
     * directly, so the adapter is attached only after this is non-null.
     */
    private ArrayList<MyPageConfig.PageItem> pageItems;
    /**
     * Adapter for the config-driven grid; each bind passes the item at that position to
     * ItemViewHolder.bind, and the count follows pageItems.size().
     */
    private RecyclerView.Adapter<ItemViewHolder> pageItemAdapter = new RecyclerView.Adapter<ItemViewHolder>() {
        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(pageItems.get(position), position);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder();
        }

        @Override
        public int getItemCount() {
            return pageItems.size();
        }
    };
    // History is reloaded on the next visible refresh when the change arrived while hidden
    private boolean pendingHistoryReload = false;

    /**
     * Must run before any history render, because renderHistory dereferences historyAdapter;
     * initViews calls it ahead of syncHistoryRecords for that reason.
     */
    private void initHistoryList() {
        historyAdapter = new HorizontalRecyclerViewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        viewHolder.historyList.setLayoutManager(layoutManager);
        viewHolder.historyList.setAdapter(historyAdapter);
    }

    /**
     * Receives SignEvent from EventBus and currently takes no action.
     */
    @Subscribe
    public void onSignEvent(SignEvent event) {
    }

    private void initEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * Static so it can be posted as a method reference from clearCache, which runs off the UI
     * thread.
     */
    private static void showClearSuccessToast() {
        CommonToast.showToast("清理成功！");
    }

    /**
     * Runs on a ThreadPools worker. It first removes tasks from the optional IThunderProvider
     * (skipped when none is registered), then clears CacheManager and the Aria download tasks, and
     * only then deletes the download, play-cache, image-cache and temp directories. The success
     * toast is posted to the UI handler because toasts cannot be shown from this worker.
     */
    private static void clearCache() {
        final IThunderProvider provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        if (provider != null) {
            provider.clearAllTasks();
        }
        CacheManager.clearAll(null);
        AriaDownloadHandler.getInstance().removeAllTasks();
        FileUtils.deleteDir(new File(BaseConst.getDownloadDir()), false);
        FileUtils.deleteDir(new File(BaseConst.getPlayCacheDir()), false);
        FileUtils.deleteDir(new File(BaseConst.getImageCacheDir()), false);
        FileUtils.deleteDir(new File(BaseConst.getTempDir()), false);
        UIHandlerUtils.getInstance().post(FragmentPersonal::showClearSuccessToast);
    }

    /**
     * The dialog is dismissed whether or not the user confirmed; on confirm an immediate
     * in-progress toast is shown and the slow deletion is handed to the thread pool.
     */
    private static void onClearConfirmed(SampleDialog dialog, boolean confirmed) {
        if (confirmed) {
            CommonToast.showToast("正在后台清理");
            ThreadPools.getInstance().execute(FragmentPersonal::clearCache);
        }
        dialog.dismiss();
    }

    /**
     * Both outcomes fall through to loadLocalHistory, so the row always shows whatever the local
     * store holds, even when the server sync fails; onFailure still returns the listener's default
     * result.
     */
    private void syncHistoryRecords() {
        LogUtil.d("loadHistoryRecords ... ");
        VideoRecordService.syncRecords(UserProvider.getInstance().getUsername(), new OnHttpListener() {
            @Override
            public boolean onFailure(Throwable th) {
                LogUtil.d("loadHistoryRecords onFailure ... ");
                loadLocalHistory();
                return super.onFailure(th);
            }

            @Override
            public void onSuccess(Object result) throws Throwable {
                LogUtil.d("loadHistoryRecords onSuccess ... ");
                loadLocalHistory();
            }
        });
    }

    /**
     * Requests local records with the arguments 0 and 10, so the row shows at most one fixed
     * window of history cards.
     */
    private void loadLocalHistory() {
        LogUtil.d("loadLocalHistoryRecords ... ");
        VideoRecordService.loadRecords(0, 10, new VideoRecordService.OnLoadListener() {
            @Override
            public void onLoaded(List<VideoRecord> records) {
                LogUtil.d("loadLocalHistoryRecords onSuccess ... ");
                renderHistory(records);
            }
        });
    }

    /**
     * The load callback may arrive on a worker thread, so the view work is posted to the UI
     * handler; a null or empty list hides the row instead of showing an empty strip, otherwise the
     * adapter's contents are replaced.
     */
    private void renderHistory(List<VideoRecord> records) {
        LogUtil.d("renderHistoryData ... " );
        UIHandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (records == null || records.size() == 0) {
                    LogUtil.d("renderHistoryData run...2 ");

                    viewHolder.historyList.setVisibility(View.GONE);
                } else {
                    viewHolder.historyList.setVisibility(View.VISIBLE);
                    LogUtil.d("renderHistoryData run...1 ");
                    historyAdapter.setRecords(records);
                }
            }
        });
    }

    /**
     * Fills a shared menu-row layout (tv_name and iv_icon inside it) and routes its clicks to
     * onClick, which dispatches on the row's own id.
     */
    private void setupMenuItem(View view, int titleId, int iconId) {
        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        tv_name.setText(titleId);
        iv_icon.setBackgroundResource(iconId);
        view.setOnClickListener(this);
    }

    /**
     * The confirm listener receives a boolean, so cancel and confirm both reach onClearConfirmed,
     * and that method closes the dialog.
     */
    private void showClearCacheDialog() {
        SampleDialog dialog = new SampleDialog(getActivity());
        dialog.setTitleText("温馨提示");
        dialog.setContentText("清除缓存后，所有正在下载和完成下载的视频和记录都会被删除，你确定要清除吗？");
        dialog.setConfirmText("确认清理");
        dialog.show();
        dialog.setOnConfirmListener(confirmed -> onClearConfirmed(dialog, confirmed));
    }

    /**
     * tryShow returns false when the sign dialog is not shown; the user then gets an
     * already-signed toast and is sent to the VIP page instead.
     */
    private void handleDailySign() {
        if (!DialogDailySign.tryShow(getActivity())) {
            CommonToast.showToast("您今天已签到！");
            JumpCenter.openPage(getContext(), GCDefaultConst.VIP_PAGE);
        }
    }

    /**
     * Order matters: the holder must exist before any listener or refresh, onUserEvent(null) fills
     * the header without starting any history load because the event is null, and the history
     * adapter is created before the sync can render into it.
     */
    @Override
    public void initViews() {
        viewHolder = new ViewHolder(getIcontentView());
        viewHolder.infoLayout.setOnClickListener(this);
        viewHolder.vipButtonIcon.setOnClickListener(this);
        viewHolder.vipButtonText.setOnClickListener(this);
        viewHolder.backLayout.setOnClickListener(this);

        setupMenuItem(viewHolder.favoriteLayout, R.string.my_favorite, R.drawable.ic_favorite);
        setupMenuItem(viewHolder.downloadLayout, R.string.offline_cache, R.drawable.ic_offline_cache);
        setupMenuItem(viewHolder.qrcodeLayout, R.string.share_friend, R.drawable.ic_share_friend);
        setupMenuItem(viewHolder.feedbackLayout, R.string.the_feedback, R.drawable.ic_feedback);


        viewHolder.messageIcon.setOnClickListener(this);
        viewHolder.recordLayout.setOnClickListener(this);

        viewHolder.playCountTab.setOnClickListener(this);
        viewHolder.dailySignTab.setOnClickListener(this);

        viewHolder.shareIcon.setOnClickListener(this);
        viewHolder.feedbackLayout.setOnClickListener(this);
        viewHolder.settingIcon.setOnClickListener(this);
        getIcontentView().findViewById(R.id.layout_clear).setOnClickListener(this);
        onUserEvent(null);
        initEvents();
        initHistoryList();
        syncHistoryRecords();
        MaxAdsManager.getInstance().loadOrShowMyPageFeed(getActivity(), viewHolder.adContainer);

        // Missing config yields null, which hides the extra section. If the config is enabled but
        // has no items, the section stays visible while the grid receives no adapter.
        MyPageConfig pageConfig = GlobalConfig.getInstance().getConfig("config.app.myPageExtends",MyPageConfig.class, null);
        boolean showMoreFunction = pageConfig != null && pageConfig.isEnabled();
        viewHolder.moreFunctionLayout.setVisibility(showMoreFunction ? View.VISIBLE : View.GONE);
        if(showMoreFunction){
            pageItems = pageConfig.getPageItems();
            if (pageItems != null) {
                viewHolder.pageItemsTitle.setText(pageConfig.getTitle());
                viewHolder.dynamicItems.removeAllViews();
                // Four columns; the adapter is attached last, after pageItems is known to be
                // non-null.
                viewHolder.dynamicItems.setLayoutManager(new GridLayoutManager(requireContext(), 4));
                viewHolder.dynamicItems.setAdapter(pageItemAdapter);
            }
        }
    }

    /**
     * Also called from onStart, so it can run before initViews; the null check turns that into a
     * no-op. A reload deferred by onUserEvent while hidden is consumed here once, and the flag is
     * reset before loading.
     */
    @Override
    public void onVisibleRefresh() {
        super.onVisibleRefresh();
        if (viewHolder == null) {
            return;
        }
        onUserEvent(null);
        updateMessageBadge();
        if(pendingHistoryReload){
            pendingHistoryReload = false;
            loadLocalHistory();
        }
    }

    /**
     * Compares the server's message count with the count stored locally under
     * user_local_message_count. For example, stored 3 and server 5 shows the dot; equal counts
     * hide it; stored 5 and server 3 returns early and leaves the dot as it was. A logged-out user
     * also leaves it untouched.
     */
    private void updateMessageBadge() {
        if (!UserProvider.getInstance().isLogin()) {
            return;
        }
        userModel = UserProvider.getInstance().getUserInfo();
        if (userModel.getMessageInfo() != null) {
            int newMsgCount = DefaultSPTools.getInstance().getInt("user_local_message_count", 0);
            if (newMsgCount != userModel.getMessageInfo().getMessageCount()) {
                if (userModel.getMessageInfo().getMessageCount() - newMsgCount < 0) {
                    return;
                }
                viewHolder.messageDot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.messageDot.setVisibility(View.GONE);
            }
        } else {
            viewHolder.messageDot.setVisibility(View.GONE);
        }
    }

    /**
     * The sign tab has two states: once signed, the coin figure is hidden and a signed label is
     * shown; otherwise it shows "+N" coins. BirdCountHelper.refresh runs before the counts are
     * read, and a negative count means unlimited, so -1 gives the unlimited label while 12 gives
     * the formatted number with a times suffix.
     */
    private void refreshBirdStats() {
        String todayEarned = BirdVipControl.getVipText();
        if (viewHolder == null) return;
        if (BirdVipControl.isSigned()) {
            // Text is still updated even though the view is hidden just after, so it is current if
            // the unsigned branch shows it later.
            viewHolder.signText.setText("" + BirdVipControl.getSignCoins());
            viewHolder.signText.setVisibility(View.GONE);
            viewHolder.signNameText.setText("已签到");
            viewHolder.signNameText.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
            viewHolder.signText.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
        } else {
            viewHolder.signText.setText("+" + BirdVipControl.getSignCoins());
            viewHolder.signNameText.setText("签到领金币");
            viewHolder.signText.setVisibility(View.VISIBLE);
            viewHolder.signNameText.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
            viewHolder.signText.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
        }
        viewHolder.vipButtonText.setText(todayEarned);
        viewHolder.balanceText.setText("" + StringUtils.formatCount(BirdVipControl.getCoins()));
        BirdCountHelper.refresh();

        if (BirdCountHelper.getPlayCount() < 0) {
            viewHolder.playCountText.setText("不限");
        } else {
            viewHolder.playCountText.setText(StringUtils.formatCount(BirdCountHelper.getPlayCount()) + "次");
        }
        if (BirdCountHelper.getDownloadCount() < 0) {
            viewHolder.downloadCountText.setText("不限");
        } else {
            viewHolder.downloadCountText.setText(StringUtils.formatCount(BirdCountHelper.getDownloadCount()) + "次");
        }
    }

    /**
     * A null event only redraws the header and stats. Type 1 triggers a full server sync. Type 6
     * reloads local history at once when visible, or else sets pendingHistoryReload for
     * onVisibleRefresh. Every exception here is swallowed, so a failing refresh leaves the
     * previous UI in place.
     */
    @Override
    public void onUserEvent(UserEvent event) {
        try {
            if (viewHolder == null) return;
            if (event != null) {
                if (event.type == 1) {
                    syncHistoryRecords();
                }else if (event.type == 6) {
                    if(isVisible()) {
                        pendingHistoryReload = false;
                        loadLocalHistory();
                    }else {
                        pendingHistoryReload = true;
                    }
                }
            }
            if (UserProvider.getInstance().isLogin()) {
                userModel = UserProvider.getInstance().getUserInfo();
                // A logged-in model without a user object returns here, so neither
                // refreshBirdStats nor updateMessageBadge runs for it.
                if (userModel.getUser() == null) return;
                if (userModel.getAvatar() != null) {
                    BirdImageLoader.loadWithDefault(viewHolder.thumbIcon, userModel.getAvatar().getUrl(), R.mipmap.logo);
                }
                String nickname = userModel.getUser().getNickname();
                // Falls back to the account username when no nickname is set.
                if (nickname != null) {
                    viewHolder.nameText.setText(nickname);
                } else {
                    viewHolder.nameText.setText(userModel.getUser().getUsername());
                }
                viewHolder.idText.setText(R.string.click_to_edit_user_info);
            } else {
                viewHolder.nameText.setText(R.string.login_or_register);
                viewHolder.idText.setText(R.string.login_tip);
                viewHolder.thumbIcon.setImageResource(R.mipmap.logo);
            }
            refreshBirdStats();
            updateMessageBadge();
        } catch (Exception ignored) {}
    }

    /**
     * Separate if checks rather than one switch; because a view has a single id, each click
     * matches at most one branch. layout_back posts TabEvent(0) with tabId f0 so the host switches
     * tabs through EventBus.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            TabEvent event = new TabEvent(0);
            event.tabId = "f0";
            EventBus.getDefault().post(event);
        }
        if (view.getId() == R.id.layout_info) {
            if (UserProvider.getInstance().isLogin()) {
                ActivityAccountManager.start(getActivity());
            } else {
                JumpCenter.toLogin(getActivity(), getResString(R.string.login));
            }
        }

        // The VIP button text and the message icon form one else-if pair; the VIP icon shares this
        // listener but has a different id, so it matches no branch here.
        if (view.getId() == R.id.tv_btn_vip) {
            JumpCenter.openPage(getContext(), GCDefaultConst.VIP_PAGE);
        } else if (view.getId() == R.id.iv_msg) {
            MessageCenterActivity.Companion.start(requireContext());
        }
        if (view.getId() == R.id.iv_setting) {
            FragmentSetting.start(getContext());
        }
        if (view.getId() == R.id.layout_download) {
            DownloadPlayerCenter.openDownloadCenter(getActivity());
        }
        if (view.getId() == R.id.layout_clear) {
            showClearCacheDialog();

        }
        if (view.getId() == R.id.layout_tab_2) {
            handleDailySign();
        }
        if (view.getId() == R.id.layout_favorite) {
            FragmentFavorite.start(getContext());
        }
        if (view.getId() == R.id.layout_record) {
            FragmentRecord.start(getContext());
        }
        // The QR row and the share icon open the same share screen with the same config key.
        if (view.getId() == R.id.layout_qrcode) {
            ActivityShare.start(getActivity(), null, -1, "config.share.setting.me");
        }
        if (view.getId() == R.id.layout_feedback) {
            FragmentFeedbackHost.start(getContext(), "个人中心");
        }
        if (view.getId() == R.id.iv_share) {
            ActivityShare.start(getActivity(), null, -1, "config.share.setting.me");
        }
    }

    @Override
    public void onTabEvent(TabEvent event) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * Pairs with the register call in onViewCreated; both run once per view lifetime.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the status bar to the page background colour while this tab shows and to white when
     * hidden, and requests the interstitial ad each time the tab becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.color_bg));
            MaxAdsManager.getInstance().loadOrShowMyPageInterstitial(getActivity());
        } else {
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Makes every start a visible refresh, so returning from the login or account screens redraws
     * the header.
     */
    @Override
    public void onStart() {
        super.onStart();
        onVisibleRefresh();
    }

    /**
     * Looks up each view once by id from the fragment's root view; the fragment reads these fields
     * instead of calling findViewById repeatedly.
     */
    static class ViewHolder {
        LinearLayout backLayout;
        RoundFrameLayout thumbLayout;
        TextView nameText;
        TextView idText;
        TextView vipButtonText;
        ImageView vipButtonIcon;
        TextView balanceText;
        LinearLayout playCountTab;
        TextView playCountText;
        LinearLayout downloadCountTab;
        TextView downloadCountText;
        LinearLayout signTab;
        TextView signText;
        TextView signNameText;

        LinearLayout dailySignTab;
        View infoLayout;
        ImageView thumbIcon;

        ImageView supportIcon;
        ImageView shareIcon;
        RelativeLayout titleLayout;
        RelativeLayout recordLayout;
        View messageIcon;
        TextView newMsgText;
        View downloadLayout;
        View settingIcon;
        View favoriteLayout;
        View qrcodeLayout;
        View feedbackLayout;
        View messageDot;
        private RecyclerView historyList;

        ViewGroup adContainer;

        private View moreFunctionLayout;

        RecyclerView dynamicItems;

        TextView pageItemsTitle;

        ViewHolder(View view) {
            supportIcon = view.findViewById(R.id.iv_support);
            dynamicItems = view.findViewById(R.id.gl_dynamic_items);
            backLayout = view.findViewById(R.id.layout_back);
            shareIcon = view.findViewById(R.id.iv_share);
            titleLayout = view.findViewById(R.id.layout_title);
            thumbIcon = view.findViewById(R.id.iv_thumb);
            thumbLayout = view.findViewById(R.id.layout_thumb);
            nameText = view.findViewById(R.id.tv_name);
            idText = view.findViewById(R.id.tv_id);
            vipButtonText = view.findViewById(R.id.tv_btn_vip);
            vipButtonIcon = view.findViewById(R.id.iv_btn_vip);
            balanceText = view.findViewById(R.id.tv_balance);
            playCountTab = view.findViewById(R.id.layout_tab_1);
            playCountText = view.findViewById(R.id.tv_play_count);
            downloadCountTab = view.findViewById(R.id.layout_tab_3);
            downloadCountText = view.findViewById(R.id.tv_down_count);
            signTab = view.findViewById(R.id.layout_tab_4);
            signText = view.findViewById(R.id.tv_sign);
            signNameText = view.findViewById(R.id.tv_sign_name);
            dailySignTab = view.findViewById(R.id.layout_tab_2);
            messageIcon = view.findViewById(R.id.iv_msg);
            messageDot = view.findViewById(R.id.v_msg);
            moreFunctionLayout = view.findViewById(R.id.ll_more_function);
            downloadLayout = view.findViewById(R.id.layout_download);
            favoriteLayout = view.findViewById(R.id.layout_favorite);
            recordLayout = view.findViewById(R.id.layout_record);
            qrcodeLayout = view.findViewById(R.id.layout_qrcode);
            feedbackLayout = view.findViewById(R.id.layout_feedback);
            newMsgText = view.findViewById(R.id.tv_new_msg);
            infoLayout = view.findViewById(R.id.layout_info);
            historyList = view.findViewById(R.id.history_recycle_view);
            adContainer = view.findViewById(R.id.ad_feed_content);
            pageItemsTitle = view.findViewById(R.id.tv_page_items_title);
            settingIcon = view.findViewById(R.id.iv_setting);
        }
    }

    /**
     * Registers for EventBus, asks UserProvider to refresh user info when logged in (passing a
     * null listener), and requests the interstitial ad on first creation.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.color_bg));
        EventBus.getDefault().register(this);
        if (UserProvider.getInstance().isLogin()) {
            UserProvider.getInstance().updateUserInfo(null);
        }
        MaxAdsManager.getInstance().loadOrShowMyPageInterstitial(getActivity());
    }

    /**
     * Keeps its own list, so setRecords copies the given elements rather than holding the caller's
     * list.
     */
    public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalRecyclerViewAdapter.ViewHolder> {
        private List<VideoRecord> records = new ArrayList<>();
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            ImageView thumbView;
            TextView nameView;
            TextView infoView;
            public ViewHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_ly);
                thumbView = itemView.findViewById(R.id.iv_thumb);
                nameView = itemView.findViewById(R.id.tv_name);
                infoView = itemView.findViewById(R.id.tv_info);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // On click it rebuilds the DramaBean stored as JSON in the record; a null result or
            // any parse exception falls back to opening the player by movie id.
            VideoRecord record = records.get(position);
            holder.nameView.setText(record.getName());
            BirdImageLoader.loadRound(holder.thumbView, record.getCoverUrl(), (int)getResources().getDimension(R.dimen.movie_image_radius_s), R.drawable.default_cover_bg);
            String timeText = StringUtils.formatTime(record.getPlayTime());
            holder.infoView.setText(timeText);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        DramaBean bean = GsonHelper.getInstance().fromJson(record.getDramaJson(),DramaBean.class);
                        if(bean == null){
                            PlayDetailActvity.startById(getContext(), record.getMovieId());
                        }else {
                            PlayDetailActvity.startWithDrama(getContext(), bean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlayDetailActvity.startById(getContext(), record.getMovieId());
                    }
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_movie_card_horizontal, null);
            return new ViewHolder(view);
        }

        /**
         * The argument must be non-null because addAll reads it; renderHistory only calls this
         * with a non-empty list. The whole list is redrawn through notifyDataSetChanged.
         */
        public void setRecords(List<VideoRecord> records) {
            this.records.clear();
            this.records.addAll(records);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     * Inner class of the fragment, so it uses the fragment's context and viewHolder; the holder
     * object must exist before the grid creates its first row.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyPageConfig.PageItem pageItem;

        private int position;

        private TextView nameView;

        private ImageView iconView;

        public ItemViewHolder() {
            super(LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.my_page_item, viewHolder.dynamicItems, false));
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * Keeps the bound item so the click handler acts on whatever this recycled view currently
         * shows.
         */
        public void bind(MyPageConfig.PageItem pageItem, int position) {
            this.pageItem = pageItem;
            nameView.setText(pageItem.getName());
            BirdImageLoader.load(iconView, pageItem.getPicUrl());
            this.position = position;
        }

        /**
         * Passes the bound item's param to SchemaCenter, which decides where the click leads.
         */
        @Override
        public void onClick(View v) {
            SchemaCenter.handleSchema(requireContext(), pageItem.getParam());
        }
    }
}
