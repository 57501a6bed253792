/*
 * Feeds a vertical RecyclerView with module beans and binds each one as one of two row kinds. The
 * first is a media card with four trait pictures and texts, a title, a cover image or a video
 * player, and an action button; the second is a titled nested list of cards. getItemViewType picks
 * the kind from moduleType and cardList, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the bean at that position. Both holder kinds resize their views
 * from the current window state on every bind, not once at creation. Clicks leave through two
 * listener interfaces, and nothing is shown until setModuleList supplies a list.
 */
package app.melmera.adapter;

import app.carkey.res.Colors;
import app.carkey.res.Dimens;
import app.carkey.res.Drawables;
import app.carkey.res.Ids;
import app.carkey.res.Layouts;
import app.carkey.res.Strings;
import app.device.FastClickGuard;
import app.device.FontHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torviria.widget.button.VButton;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.pay.base.common.util.ActivitySplitUtils;
import com.vivo.pay.base.common.util.AccessibilityUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.MultiWindowUtils;
import com.vivo.pay.base.common.util.WG2CornerUtil;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.base.common.view.CornerRadiiTransform;
import com.vivo.pay.bridge.melmera.bean.MelmeRaModuleBean;
import com.vivo.pay.melmera.video.MelmeRaVideoNetworkUtils;
import com.vivo.pay.melmera.video.MelmeRaVideoPlayer;
import com.vivo.pay.melmera.video.MelmeRaVideoPlayerController;
import com.vivo.pay.melmera.view.BottomSpaceItemDecoration;

import java.util.List;

/**
 * The corner radius is read once in the constructor and shared by every media holder, while
 * modelFlag is handed unchanged to each video controller and nested card adapter. Listeners are
 * read from their fields when a click arrives, so replacing one takes effect at once.
 * noOpenModuleType is read at bind, so a change shows only on rows bound after it.
 */
public class MelmeRaModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setModuleList runs; the caller's list is held by reference and read by position
     * on each bind.
     */
    private List<MelmeRaModuleBean> moduleList;
    private Activity activity;
    /**
     * Passed as is to each MelmeRaVideoPlayerController and MelmeRaNewHasCardAdapter; this class
     * does not otherwise read it.
     */
    private boolean modelFlag=false;
    /**
     * Pixel radius from WG2CornerUtil.getThemeRadius, used for the CardView, the trait background,
     * the cover transform and the video cover.
     */
    private int cornerRadius;
    /**
     * May stay null; each click handler checks it and drops the click when no listener is set.
     */
    private OnModuleClickListener moduleClickListener;
    private OnCardActionListener cardClickListener;
    /**
     * Compared with each module's moduleType at bind, and only an equal type shows headerText. It
     * is 0 until setModuleList sets it.
     */
    private int noOpenModuleType;

    /**
     * The activity is kept for inflating, image loading, resource lookups and window-state checks
     * for the adapter's whole life.
     */
    public MelmeRaModuleAdapter(Activity activity, boolean modelFlag) {
        this.activity = activity;
        this.modelFlag = modelFlag;
        // 使用WG2CornerUtil获取圆角半径
        this.cornerRadius = WG2CornerUtil.getThemeRadius(activity, 100, false);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so RecyclerView creates no rows and never
        // calls the methods that read the list.
        int size = 0;
        if (null != moduleList && moduleList.size() > 0) {
            size = moduleList.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 needs a non-null entry, a moduleType from 101 to 106, and a non-null, non-empty
        // cardList. For example, moduleType 103 with two cards gives 1. The same type with an
        // empty cardList, or moduleType 107 with cards, gives 0 and is drawn as a media card. The
        // list is read without a null check, relying on RecyclerView asking only for positions
        // below getItemCount.
        if (moduleList.get(position) != null && (moduleList.get(position).moduleType == 101 ||
                moduleList.get(position).moduleType == 102 ||
                moduleList.get(position).moduleType == 103 ||
                moduleList.get(position).moduleType == 104 ||
                moduleList.get(position).moduleType == 105||
                moduleList.get(position).moduleType == 106) &&
                moduleList.get(position).cardList != null && moduleList.get(position).cardList.size() > 0){
            return 1;
        }
        // Everything else, null entries included, becomes the media-card type 0.
        return 0;
    }

    /**
     * Holders are reused, so the header, picture backgrounds, page label and the cover/video
     * visibility for showType 1, 2 and 3 are set in both directions here. Trait texts, title and
     * subtitle are written only when the bean has a value.
     */
    @Override
    @SuppressLint({"RecyclerView", "WrongConstant"})
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Returns when a bind arrives before any list is set or after the list was emptied.
        if (null == moduleList || moduleList.size() == 0) {
            return;
        }

        final MelmeRaModuleBean module = moduleList.get(position);
        // A null entry is typed 0 and gets a media holder, which is then returned without any
        // change.
        if (module == null) return;

        // The holder's class, not the view type, chooses the branch; onCreateViewHolder makes a
        // VideoCardViewHolder for type 0 and a CardListViewHolder for type 1.
        if (holder instanceof VideoCardViewHolder) {
            // 处理视频/图片类型模块
            VideoCardViewHolder videoHolder = (VideoCardViewHolder) holder;

            // 调整布局宽度
            videoHolder.adjustLayoutWidth(activity);

            if (noOpenModuleType == module.moduleType) {
                // 仅未开通的模块类型显示头部文字
                videoHolder.headerText.setVisibility(View.VISIBLE);
            } else {
                videoHolder.headerText.setVisibility(View.GONE);
            }

            // 显示特色图片容器
            videoHolder.picContainer.setVisibility(View.VISIBLE);
            
            // 设置特色文本
            if (!TextUtils.isEmpty(module.traitOne)) {
                // removeSpaces drops every ASCII space, so "Fast pay" shows as "Fastpay". Tabs and
                // full-width spaces stay.
                videoHolder.traitOneText.setText(removeSpaces(module.traitOne));
            }
            
            if (!TextUtils.isEmpty(module.traitTwo)) {
                videoHolder.traitTwoText.setText(removeSpaces(module.traitTwo));
            }
            
            if (!TextUtils.isEmpty(module.traitThree)) {
                videoHolder.traitThreeText.setText(removeSpaces(module.traitThree));
            }
            
            if (!TextUtils.isEmpty(module.traitFour)) {
                videoHolder.traitFourText.setText(removeSpaces(module.traitFour));
            }



            // 加载特色图片，作为背景设置
            videoHolder.pictureOne.setTag(module.traitPicOne);
            // The tag is written before the load starts, even for a null or empty URL. A later
            // bind of this holder therefore changes it, and a still-running load for the old URL
            // fails the check in onResourceReady.
            if (!TextUtils.isEmpty(module.traitPicOne)) {
                // Each trait picture is loaded as a Bitmap and applied as the background, not the
                // image source; the callback writes through the captured holder only while the
                // picture's tag still holds the same URL.
                Glide.with(activity)
                        .asBitmap()
                        .load(module.traitPicOne)
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // If the holder was rebound meanwhile, its tag holds the new
                                // module's URL and equals fails. For example, a load for URL A
                                // that finishes after the row is rebound to URL B returns here
                                // without touching the background.
                                if (resource == null || !module.traitPicOne.equals(((VideoCardViewHolder) holder).pictureOne.getTag())) return;
                                // Wrapping with the activity's Resources gives the drawable the
                                // display density it scales by.
                                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), resource);
                                ((VideoCardViewHolder) holder).pictureOne.setBackground(drawable);
                            }
                        });
            } else {
                // With no URL the background is cleared, so a recycled row does not keep the
                // picture of the module it showed before.
                videoHolder.pictureOne.setBackground(null);
            }
            
            // Same tag, load and stale-check steps as the first picture, applied to the second
            // slot and its own URL.
            videoHolder.pictureTwo.setTag(module.traitPicTwo);
            if (!TextUtils.isEmpty(module.traitPicTwo)) {
                Glide.with(activity)
                        .asBitmap()
                        .load(module.traitPicTwo)
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (resource == null || !module.traitPicTwo.equals(((VideoCardViewHolder) holder).pictureTwo.getTag())) return;
                                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), resource);
                                ((VideoCardViewHolder) holder).pictureTwo.setBackground(drawable);
                            }
                        });
            } else {
                videoHolder.pictureTwo.setBackground(null);
            }
            
            // Third slot, same tag-then-load pattern.
            videoHolder.pictureThree.setTag(module.traitPicThree);
            if (!TextUtils.isEmpty(module.traitPicThree)) {
                Glide.with(activity)
                        .asBitmap()
                        .load(module.traitPicThree)
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (resource == null || !module.traitPicThree.equals(((VideoCardViewHolder) holder).pictureThree.getTag())) return;
                                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), resource);
                                ((VideoCardViewHolder) holder).pictureThree.setBackground(drawable);
                            }
                        });
            } else {
                videoHolder.pictureThree.setBackground(null);
            }
            
            // Fourth slot, same tag-then-load pattern.
            videoHolder.pictureFour.setTag(module.traitPicFour);
            if (!TextUtils.isEmpty(module.traitPicFour)) {
                Glide.with(activity)
                        .asBitmap()
                        .load(module.traitPicFour)
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                if (resource == null || !module.traitPicFour.equals(((VideoCardViewHolder) holder).pictureFour.getTag())) return;
                                BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), resource);
                                ((VideoCardViewHolder) holder).pictureFour.setBackground(drawable);
                            }
                        });
            } else {
                videoHolder.pictureFour.setBackground(null);
            }


            // 端侧宣教小标题处理
            if (!TextUtils.isEmpty(module.pageLabel)) {
                // A non-empty pageLabel shows the label; otherwise it is set to GONE, so rows
                // without one reserve no space for it.
                videoHolder.pageLabelText.setVisibility(View.VISIBLE);
                videoHolder.pageLabelText.setText(module.pageLabel);
            } else {
                videoHolder.pageLabelText.setVisibility(View.GONE);
            }

            // 设置按钮文字
            videoHolder.actionButton.setText(activity.getString(Strings.module_action));
            
            // 设置标题和子标题
            if (!TextUtils.isEmpty(module.title)) {
                videoHolder.titleText.setText(module.title);
            }
            
            if (!TextUtils.isEmpty(module.subTitle)) {
                videoHolder.subTitleText.setText(module.subTitle);
            }

            // 根据展示类型设置视频或者封面
            int showType = module.showType;
            // showType 1 and 3 both show the static cover, and 2 shows the player. Any other value
            // leaves both views with the visibility they already had.
            if (showType == 1 || showType == 3) {
                // 显示封面图模式
                videoHolder.coverImage.setVisibility(View.VISIBLE);
                videoHolder.videoPlayer.setVisibility(View.GONE);
                
                // 加载封面图
                if (!TextUtils.isEmpty(module.picUrl)) {
                    // The cover shows the default drawable while loading, on error and on a null
                    // model. cornerRadius fills the first two of CornerRadiiTransform's four
                    // radii, with the last two at zero. When picUrl is empty no load starts and
                    // the view keeps its current image.
                    Glide.with(activity).load(module.picUrl).transform(new CornerRadiiTransform(cornerRadius, cornerRadius, 0f, 0f)).
                            placeholder(Drawables.module_cover_default).error(Drawables.module_cover_default).fallback(Drawables.module_cover_default).dontAnimate().into(videoHolder.coverImage);
                }
            } else if (showType == 2) {
                // 显示视频模式
                videoHolder.videoPlayer.setVisibility(View.VISIBLE);
                videoHolder.coverImage.setVisibility(View.GONE);

                // A fresh controller is made and attached on every bind of a video row, replacing
                // the one from this holder's previous bind.
                MelmeRaVideoPlayerController controller = new MelmeRaVideoPlayerController(activity);
                videoHolder.videoPlayer.setController(controller);
                // The 1000L literal makes the product a long, so a playTime of 90 becomes 90000
                // with no int overflow even for large values.
                controller.setLenght(module.playTime*1000L);
                controller.setModelType(modelFlag);
                controller.setModuleType(module.moduleType);
                controller.setTaskId(module.taskId);

                if (!TextUtils.isEmpty(module.picUrl)) {
                    // The controller's cover is set only when there is a picUrl, and picTxt goes
                    // along with it.
                    controller.setCover(module.picTxt, module.picUrl,cornerRadius);
                }

                // 设置视频播放
                if (!TextUtils.isEmpty(module.videoUrl)) {
                    // The loading state is switched on before setUp hands the URL to the player;
                    // without a videoUrl neither call is made.
                    controller.setShowLoading(true);
                    videoHolder.videoPlayer.setUp(module.videoUrl);
                }
                // Only the first row starts by itself, and only on Wi-Fi with touch exploration
                // off. With a screen reader active or off Wi-Fi, playback waits for a tap.
                if (position == 0 && MelmeRaVideoNetworkUtils.isWifiConnected(activity)&& !AccessibilityUtils.isTouchExplorationActive()) {
                    // The start is posted with a 600 ms delay on the player view and runs through
                    // the captured holder's player.
                    videoHolder.videoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((VideoCardViewHolder) holder).videoPlayer.start();
                        }
                    }, 600);
                }

            }
            
            // 设置按钮点击事件
            videoHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                // Action-button clicks report actionType 1; the card-view click below reports 0
                // with the same module instance.
                @Override
                public void onClick(View view) {
                    /*防设备控制连点*/
                    if (view != null && FastClickGuard.isRapidTapFor(view.getId())) {
                        // A tap judged too rapid for this view's id is dropped before the listener
                        // is looked up.
                        return;
                    }
                    if (moduleClickListener != null) {
                        // The module passed is the bean captured at bind time, not a fresh lookup
                        // by adapter position.
                        moduleClickListener.onModuleClick(module, 1);
                    }
                }
            });
            
            // 设置整体卡片点击事件
            videoHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*防设备控制连点*/
                    if (view != null && FastClickGuard.isRapidTapFor(view.getId())) {
                        return;
                    }
                    if (moduleClickListener != null) {
                        // Reports actionType 0 for a tap on the card view.
                        moduleClickListener.onModuleClick(module, 0);
                    }
                }
            });
            
        } else if (holder instanceof CardListViewHolder) {
            // 处理卡片列表类型模块
            CardListViewHolder cardListHolder = (CardListViewHolder) holder;
            // 先更新标题宽度
            cardListHolder.updateTitleWidth(activity);
            // 设置标题
            if (!TextUtils.isEmpty(module.title)) {
                // Reached only with a non-empty cardList, since type 1 requires one, so size()
                // cannot fail here. With an empty title the title view keeps its previous
                // visibility and text.
                cardListHolder.titleView.setVisibility(View.VISIBLE);
                // Full-width parentheses wrap the count, so title "X" with three cards reads
                // "X（3）".
                cardListHolder.titleView.setText(module.title + "（" + module.cardList.size() + "）");

                // The spoken description drops the brackets and appends the unit string, giving
                // title, count and unit run together.
                AccessibilityUtils.setContentDesc(cardListHolder.titleView, module.title + module.cardList.size() + activity.getString(Strings.card_count_unit));
            }
            
            // 设置卡片列表
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            // A new vertical layout manager and a new nested adapter are set on every bind, so the
            // inner list always shows this module's cardList and moduleType.
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            cardListHolder.cardRecyclerView.setLayoutManager(layoutManager);
            // A null animator turns off item change animations for the nested list.
            cardListHolder.cardRecyclerView.setItemAnimator(null);
            AccessibilityUtils.setAccessibilityClassName(cardListHolder.cardRecyclerView);

            MelmeRaNewHasCardAdapter cardAdapter = new MelmeRaNewHasCardAdapter(activity, module.cardList, module.moduleType,modelFlag);
            cardListHolder.cardRecyclerView.setAdapter(cardAdapter);
            
            // 设置卡片点击事件
            cardAdapter.setCardActionListener(new MelmeRaNewHasCardAdapter.CardActionListener() {
                @Override
                public void onCardAction(String actionType, String cardNo, String jumpUrl) {
                    if (cardClickListener != null) {
                        // cardClickListener is read when a card action fires, so a listener set
                        // after binding still receives it; with none set the action is dropped.
                        cardClickListener.onCardClick(actionType, cardNo, jumpUrl);
                    }
                }
            });
            
            // The nested RecyclerView survives rebinding, so the decoration is added only while
            // none exists. Without the check each rebind would add another and stack the bottom
            // spacing.
            if (cardListHolder.cardRecyclerView.getItemDecorationCount() == 0) {
                cardListHolder.cardRecyclerView.addItemDecoration(new BottomSpaceItemDecoration(activity));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the activity, not the parent's context.
        LayoutInflater inflater = LayoutInflater.from(activity);
        RecyclerView.ViewHolder holder = null;

        // getItemViewType produces only 0 and 1, so one of these branches always runs and the null
        // initial value is never returned.
        if(viewType == 0){
            View view = inflater.inflate(Layouts.item_card_bag_module_video, parent, false);
            holder = new VideoCardViewHolder(view, activity);
        }else if(1 == viewType){
            View view = inflater.inflate(Layouts.item_card_bag_module_card_list, parent, false);
            holder = new CardListViewHolder(view, activity);
        }
        return holder;
    }

    /**
     * Replaces only the ASCII space character. A null argument would throw, which every caller
     * here avoids by checking TextUtils.isEmpty first.
     */
    public String removeSpaces(String str){
        str = str.replace(" ", "");
        return str;
    }
    
    /**
     * 视频/图片模块ViewHolder
     */
    public class VideoCardViewHolder extends RecyclerView.ViewHolder {
        // 视图组件
        private final LinearLayout cardContainer;
        private final TextView headerText;
        private final CardView cardView;
        private final LinearLayout contentLayout;
        private final ImageView coverImage;
        /**
         * Shares its slot with coverImage; the bind shows one and hides the other according to
         * showType.
         */
        private final MelmeRaVideoPlayer videoPlayer;
        private final LinearLayout picContainer;
        private final ImageView pictureOne;
        private final ImageView pictureTwo;
        private final ImageView pictureThree;
        private final ImageView pictureFour;
        private final TextView traitOneText;
        private final TextView traitTwoText;
        private final TextView traitThreeText;
        private final TextView traitFourText;
        private final TextView titleText;
        private final TextView subTitleText;
        private final TextView pageLabelText;
        private final VButton actionButton;
        
        /**
         * Runs once per created holder. As an inner class it reads the adapter's cornerRadius, so
         * every card and trait background gets the radius fixed in the adapter's constructor.
         */
        public VideoCardViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            
            // 初始化视图组件
            cardContainer = itemView.findViewById(Ids.card_container);
            headerText = itemView.findViewById(Ids.header_text);
            cardView = itemView.findViewById(Ids.card_view);
            contentLayout = itemView.findViewById(Ids.content_layout);
            coverImage = itemView.findViewById(Ids.cover_image);
            videoPlayer = itemView.findViewById(Ids.video_player);
            picContainer = itemView.findViewById(Ids.pic_container);
            pictureOne = itemView.findViewById(Ids.picture_one);
            pictureTwo = itemView.findViewById(Ids.picture_two);
            pictureThree = itemView.findViewById(Ids.picture_three);
            pictureFour = itemView.findViewById(Ids.picture_four);
            traitOneText = itemView.findViewById(Ids.trait_one_text);
            traitTwoText = itemView.findViewById(Ids.trait_two_text);
            traitThreeText = itemView.findViewById(Ids.trait_three_text);
            traitFourText = itemView.findViewById(Ids.trait_four_text);
            titleText = itemView.findViewById(Ids.title_text);
            subTitleText = itemView.findViewById(Ids.sub_title_text);
            pageLabelText = itemView.findViewById(Ids.page_label_text);
            actionButton = itemView.findViewById(Ids.action_button);
            cardView.setRadius(cornerRadius);

            // 设置特色文本框圆角 - 采用WG2CornerUtil
            WG2CornerUtil.applyCornerBackground(context, cornerRadius, 3, Colors.trait_background, contentLayout);

            // Title and header get the same FontHelper typeface at creation, and binding does not
            // change fonts.
            titleText.setTypeface(FontHelper.getTypeface(FontHelper.FONT_FAMILY, FontHelper.FONT_STYLE));
            headerText.setTypeface(FontHelper.getTypeface(FontHelper.FONT_FAMILY, FontHelper.FONT_STYLE));
        }

        // 调整特色文本字号（单位 dp）
        public void adjustTextSize(boolean isTablet) {
            // Embedded large-screen layouts get 10 dp and all others 11 dp. adjustLayoutWidth
            // calls this on every bind, so the size follows window changes.
            traitOneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isTablet ? 10 : 11);
            traitTwoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isTablet ? 10 : 11);
            traitThreeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isTablet ? 10 : 11);
            traitFourText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isTablet ? 10 : 11);
        }

        /**
         * Width depends on checks made in order: large unfolded screen, then activity embedding,
         * then the picture-window state. Cover and player heights then follow at 16:9. The layout
         * params are edited in place and set back at the end.
         */
        public void adjustLayoutWidth(Activity activity) {

            // 获取布局参数
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) cardContainer.getLayoutParams();
            LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerText.getLayoutParams();
            ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
            ViewGroup.LayoutParams videoParams = videoPlayer.getLayoutParams();
            
            // 获取当前窗口状态
            MultiWindowUtils.ActivityWindowState windowState = MultiWindowUtils.getPictureWindowState(activity);
            
            // Only large unfolded screens go here; folded or smaller screens take the phone branch
            // below.
            if (DeviceModeUtils.isLargeScreen() && !DeviceModeUtils.isFolded()) {
                // 内折和平板处理
                // 先检查是否处于 Activity Embedded 状态（平板分屏）
                if (ActivitySplitUtils.isActivityEmbedded(activity)) {
                    // Windows wider than module_max_width get the fixed embedded widths, and
                    // narrower ones fill the window minus margins. For a 1600 px window and a max
                    // of, say, 1200 px, the fixed widths apply.
                    if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDimensionPixelSize(Dimens.module_max_width)) {
                        contentParams.width = activity.getResources().getDimensionPixelSize(Dimens.container_embedded_width);
                        headerParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                        coverParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                        videoParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                    } else {
                        // Container, cover and player subtract container_margin while the header
                        // subtracts module_margin, so header and card widths differ by the gap
                        // between the two margins.
                        contentParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                        headerParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.module_margin);
                        coverParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                        videoParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                    }
                    // Only the embedded case uses the smaller 10 dp trait text.
                    adjustTextSize(true);
                }
                else {
                    // 画中画模式
                    if (windowState == MultiWindowUtils.ActivityWindowState.PICTURE_HORIZONTAL) {
                        // 使用状态判断宽度
                        if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDimensionPixelSize(Dimens.module_max_width)) {
                            contentParams.width = activity.getResources().getDimensionPixelSize(Dimens.container_embedded_width);
                            headerParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                            coverParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                            videoParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                        } else {
                            contentParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                            headerParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.module_margin);
                            coverParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                            videoParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                        }
                    }
                    
                    else {
                        // Outside embedding and the horizontal picture state, a large screen uses
                        // fixed maximum widths whatever the window width.
                        contentParams.width = activity.getResources().getDimensionPixelSize(Dimens.container_max_width);
                        headerParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_max_width);
                        coverParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_max_width);
                        videoParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_max_width);
                    }
                    // 内折和平板调整字号
                    adjustTextSize(false);
                }
            } else {
                // 手机处理
                if (windowState == MultiWindowUtils.ActivityWindowState.PICTURE_HORIZONTAL) {
                    // 使用状态判断宽度
                    if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDimensionPixelSize(Dimens.module_max_width)) {
                        contentParams.width = activity.getResources().getDimensionPixelSize(Dimens.container_embedded_width);
                        headerParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                        coverParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                        videoParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                    } else {
                        contentParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                        headerParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.module_margin);
                        coverParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                        videoParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                    }
                } else {
                    // A phone outside the horizontal picture state always fills the window minus
                    // margins. A 1080 px window with a container_margin of, say, 48 px gives a
                    // 1032 px container.
                    contentParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                    headerParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.module_margin);
                    coverParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                    videoParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.container_margin);
                }
                adjustTextSize(false);
            }
            // The int cast truncates: a 1032 px wide cover gets height 580, since 1032 × 9 / 16 =
            // 580.5.
            coverParams.height = (int) (coverParams.width * 9f / 16f);
            videoParams.height = (int) (videoParams.width * 9f / 16f);

            // setLayoutParams requests a new layout with the edited widths and heights.
            cardContainer.setLayoutParams(contentParams);
            headerText.setLayoutParams(headerParams);
            coverImage.setLayoutParams(coverParams);
            videoPlayer.setLayoutParams(videoParams);
        } 
    }
    
    // 设置卡片点击事件监听器
    public void setCardClickListener(OnCardActionListener listener) {
        // Replaces any earlier listener; null turns nested card actions off.
        this.cardClickListener = listener;
    }
    
    // 设置模块点击事件监听器
    public void setModuleClickListener(OnModuleClickListener listener) {
        // Replaces any earlier module listener; null turns module clicks off, and the field is
        // read at click time.
        this.moduleClickListener = listener;
    }
    
    /**
     * 设置模块列表
     */
    public void setModuleList(List<MelmeRaModuleBean> list,int noOpenModuleType) {
        // Stores the list by reference with no notify call, so rows change on screen only after
        // the caller notifies this adapter.
        this.moduleList = list;
        this.noOpenModuleType = noOpenModuleType;
        // Logs the stored type under the tag "MelmeRaNewAdapter".
        LogUtil2.d("MelmeRaNewAdapter", "mNoOpenModuleType: " + this.noOpenModuleType);
    }
    
    /**
     * 卡片列表类型模块ViewHolder
     */
    public static class CardListViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        VRecyclerView cardRecyclerView;
        /**
         * Static, unlike the media holder, so it uses only the activity passed in. The
         * accessibility class name set here is set again on every bind.
         */
        public CardListViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            titleView = itemView.findViewById(Ids.list_title);
            cardRecyclerView = itemView.findViewById(Ids.card_recycler_view);
            AccessibilityUtils.setAccessibilityClassName(cardRecyclerView);
            titleView.setTypeface(FontHelper.getTypeface(FontHelper.FONT_FAMILY, FontHelper.FONT_STYLE));
        }

        /**
         * Follows adjustLayoutWidth's screen split for the title only. It uses
         * getActivityWindowState and the split checks instead of the picture state, and always
         * subtracts module_margin when filling the window.
         */
        public void updateTitleWidth(Activity activity) {
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            if (DeviceModeUtils.isLargeScreen() && !DeviceModeUtils.isFolded()) {
                // 先检查是否处于 Activity Embedded 状态（平板分屏）
                if (ActivitySplitUtils.isActivityEmbedded(activity)) {
                    // Activity Embedded 状态下，根据屏幕宽度动态调整
                    if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDimensionPixelSize(Dimens.module_max_width)) {
                        contentParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                    } else {
                        contentParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.module_margin);
                    }
                }
                else if (MultiWindowUtils.getActivityWindowState(activity) == MultiWindowUtils.ActivityWindowState.PICTURE_MODE) {
                    // In PICTURE_MODE on a large screen the title fills the window minus
                    // module_margin with no max-width check.
                    contentParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.module_margin);
                }
                else if (MultiWindowUtils.isHorizontalSplit(activity)) {
                    // 水平分屏状态
                    if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDimensionPixelSize(Dimens.module_max_width)) {
                        // A horizontal split wider than module_max_width gets the fixed embedded
                        // width.
                        contentParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                    } else {
                        contentParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.module_margin);
                    }
                } else {
                    // 全屏
                    contentParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_max_width);
                }
            }
            //处理画中画全屏和分屏状态
            else if (MultiWindowUtils.getActivityWindowState(activity) == MultiWindowUtils.ActivityWindowState.PICTURE_MODE ||
                    MultiWindowUtils.isVerticalSplit(activity)) {
                // Picture mode and vertical split on other screens fill the window minus
                // module_margin, whatever its width.
                contentParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.module_margin);
            }
            else if (MultiWindowUtils.isHorizontalSplit(activity)) {
                // A horizontal split switches to the fixed embedded width once the window is wider
                // than module_max_width.
                if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDimensionPixelSize(Dimens.module_max_width)) {
                    contentParams.width = activity.getResources().getDimensionPixelSize(Dimens.module_embedded_width);
                } else {
                    contentParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.module_margin);
                }
            } else {
                // 全屏
                contentParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.module_margin);
            }
            titleView.setLayoutParams(contentParams);
        }


    }



    // 定义卡片操作监听器接口
    public interface OnCardActionListener {
        /**
         * actionType, cardNo and jumpUrl come unchanged from the nested adapter's callback.
         */
        void onCardClick(String actionType, String cardNo, String jumpUrl);
    }
    
    // 定义模块操作监听器接口
    public interface OnModuleClickListener {
        /**
         * actionType is 1 for the action button and 0 for a tap on the card view.
         */
        void onModuleClick(MelmeRaModuleBean module, int actionType);
    }
}
