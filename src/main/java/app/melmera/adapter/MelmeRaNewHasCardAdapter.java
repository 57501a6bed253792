/*
 * Binds a list of card beans to card-shaped rows in a RecyclerView, choosing what each row shows
 * from the adapter-wide pageType and the card's own moduleType. For every bind, onBindViewHolder
 * first calls the holder's adjustLayoutForWindow to size the card for the current screen and
 * window mode. It then fills the info, status, chip, cover-image and download areas, sets an
 * accessibility description and attaches a click handler. A click turns the card's moduleType into
 * a numeric action code and passes it, with the card's aid, to the listener registered through
 * setCardActionListener.
 */
package app.melmera.adapter;

import app.wallet.melmera.ui.Colors;
import app.wallet.melmera.ui.Dimens;
import app.wallet.melmera.ui.Drawables;
import app.wallet.melmera.ui.Ids;
import app.wallet.melmera.ui.Layouts;
import app.wallet.melmera.ui.Strings;
import melmera.util.MelmeRaUtils;
import app.services.CardServiceProvider;
import app.device.FastClickGuard;
import app.device.FontWeightIds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vivo.pay.base.common.cardpic.helper.CardPicUtils;
import com.vivo.pay.base.common.cardpic.helper.FadeRoundRectDrawable;
import com.vivo.pay.base.common.util.ActivitySplitUtils;
import com.vivo.pay.base.common.util.AccessibilityUtils;
import com.vivo.pay.base.common.util.FontUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.util.MultiWindowUtils;
import com.vivo.pay.base.common.util.NightModeUtils;
import com.vivo.pay.base.common.util.WG2CornerUtil;
import com.vivo.pay.base.common.util.device.DeviceModeUtils;
import com.vivo.pay.bridge.campus.config.CampusConstant;
import com.vivo.pay.bridge.melmera.bean.MelmeRaHasCardBean;
import com.vivo.pay.melmera.view.MelmeRaRoundView;

import java.util.List;

/**
 * Uses one view type and one holder class, CardViewHolder, for every row; all per-row differences
 * come from toggling visibility and content during binding.
 */
public class MelmeRaNewHasCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context for inflating rows, loading images with Glide, reading colors, strings and
     * dimensions, and judging the window state in adjustLayoutForWindow.
     */
    private Activity activity;
    /**
     * Stored by reference, not copied, so changes the caller makes to this list show up on the
     * next bind; RecyclerView still has to be notified for rows to refresh.
     */
    private List<MelmeRaHasCardBean> cards;
    /**
     * Fixed for the adapter's lifetime and compared against 101 to 106 in onBindViewHolder to
     * choose which row sections appear and how the cover image is resolved.
     */
    private int pageType;
    /**
     * Starts null; clicks are ignored until setCardActionListener supplies one.
     */
    private CardActionListener listener;
    /**
     * Computed once in the constructor and read by every CardViewHolder constructor to round the
     * cover image's corners.
     */
    private int cornerRadius;

    /**
     * Receives a type string, the card's aid and an action code rendered as a string; the adapter
     * passes "7" as the type on every click.
     */
    public interface CardActionListener {
        void onCardAction(String type, String aid, String action);
    }

    /**
     * The isPad argument is accepted but no field stores it. The listener is not set here and has
     * to be supplied separately.
     */
    public MelmeRaNewHasCardAdapter(Activity activity, List<MelmeRaHasCardBean> cards, int pageType, boolean isPad) {

        this.activity = activity;
        this.cards = cards;
        this.pageType = pageType;
        // Has to be set before any holder is built, because CardViewHolder is an inner class and
        // reads this field in its constructor.
        this.cornerRadius = WG2CornerUtil.getThemeRadius(activity, 100, false);
    }


    /**
     * A null or empty list both give 0 rows, so RecyclerView never asks to bind a position in
     * either case.
     */
    @Override
    public int getItemCount() {
        if (cards != null && cards.size() > 0) {
            return cards.size();
        } else {
            return 0;
        }
    }

    /**
     * Steps run in a fixed order: layout sizing, info area, status area, chip area, cover image,
     * download badge, accessibility, then the click listener. The accessibility step for
     * moduleType 104 reads numberText, so it has to come after the chip step that fills that
     * field.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a list that was emptied or nulled after RecyclerView last read the item
        // count.
        if (cards == null || cards.size() == 0) {
            return;
        }
        // Declared final because the click listener created below captures it, so a click reports
        // the card that was bound, not whatever sits at this position later.
        final MelmeRaHasCardBean card = cards.get(position);
        if (card == null) {
            return;
        }
        // Only CardViewHolder instances are bound; any other holder type would be left untouched.
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;

            // Runs on every bind, not only at creation, so a recycled row picks up the current
            // window size after a resize or a multi-window change.
            cardViewHolder.adjustLayoutForWindow(activity);

            // The info block and round card view appear only for pageType 106; every other page
            // hides both.
            if (106 == pageType) {
                cardViewHolder.infoLayout.setVisibility(View.VISIBLE);
                // For schools matched by CampusConstant.likeShandongUniversity, each field gets a
                // localized prefix and the prefixed text color; each empty field is hidden rather
                // than shown blank, so a recycled row never shows a stale value.
                if (CampusConstant.likeShandongUniversity(card.schoolId)) {
                    if (!android.text.TextUtils.isEmpty(card.cardName)) {
                        cardViewHolder.cardNameText.setVisibility(View.VISIBLE);
                        cardViewHolder.cardNameText.setTextColor(activity.getColor(Colors.campusPrefixedTextColor));
                        cardViewHolder.cardNameText.setText(activity.getString(Strings.campusCardNamePrefix) + card.cardName);
                    } else {
                        cardViewHolder.cardNameText.setVisibility(View.GONE);
                    }
                    if (!android.text.TextUtils.isEmpty(card.cardSubName)) {
                        cardViewHolder.cardSubNameText.setVisibility(View.VISIBLE);
                        cardViewHolder.cardSubNameText.setTextColor(activity.getColor(Colors.campusPrefixedTextColor));
                        cardViewHolder.cardSubNameText.setText(activity.getString(Strings.campusCardSubNamePrefix) + card.cardSubName);
                    } else {
                        cardViewHolder.cardSubNameText.setVisibility(View.GONE);
                    }
                    if (!android.text.TextUtils.isEmpty(card.cardNo)) {
                        cardViewHolder.cardNoText.setVisibility(View.VISIBLE);
                        cardViewHolder.cardNoText.setTextColor(activity.getColor(Colors.campusPrefixedTextColor));
                        cardViewHolder.cardNoText.setText(activity.getString(Strings.campusCardNoPrefix) + card.cardNo);
                    } else {
                        cardViewHolder.cardNoText.setVisibility(View.GONE);
                    }
                } else {
                    // Same show-or-hide rule as above but with the plain text color and no
                    // prefixes, so for example a cardNo of "123" appears as just "123".
                    if (!android.text.TextUtils.isEmpty(card.cardName)) {
                        cardViewHolder.cardNameText.setVisibility(View.VISIBLE);
                        cardViewHolder.cardNameText.setTextColor(activity.getColor(Colors.campusTextColor));
                        cardViewHolder.cardNameText.setText(card.cardName);
                    } else {
                        cardViewHolder.cardNameText.setVisibility(View.GONE);
                    }
                    if (!android.text.TextUtils.isEmpty(card.cardSubName)) {
                        cardViewHolder.cardSubNameText.setVisibility(View.VISIBLE);
                        cardViewHolder.cardSubNameText.setTextColor(activity.getColor(Colors.campusTextColor));
                        cardViewHolder.cardSubNameText.setText(card.cardSubName);
                    } else {
                        cardViewHolder.cardSubNameText.setVisibility(View.GONE);
                    }
                    if (!android.text.TextUtils.isEmpty(card.cardNo)) {
                        cardViewHolder.cardNoText.setVisibility(View.VISIBLE);
                        cardViewHolder.cardNoText.setTextColor(activity.getColor(Colors.campusTextColor));
                        cardViewHolder.cardNoText.setText(card.cardNo);
                    } else {
                        cardViewHolder.cardNoText.setVisibility(View.GONE);
                    }
                }

                // The image lookup needs both schoolId and cardId. If either is empty, or the
                // service returns no bitmap, the round card view is hidden instead of keeping an
                // old image.
                if (!android.text.TextUtils.isEmpty(card.schoolId) && !android.text.TextUtils.isEmpty(card.cardId)) {
                    // Runs synchronously on the bind thread through CardServiceProvider, before
                    // Glide is involved; Glide only displays the bitmap it gets back.
                    Bitmap bitmap = CardServiceProvider.getCardService().getCardImage(card.schoolId, card.cardId);
                    if (bitmap != null) {
                        cardViewHolder.cardView.setVisibility(View.VISIBLE);
                        // The same placeholder drawable is used for loading, error and null-model
                        // states, and dontAnimate stops a fade when rows are rebound during
                        // scrolling.
                        Glide.with(activity)
                                .load(bitmap)
                                .placeholder(Drawables.roundViewPlaceholder)
                                .error(Drawables.roundViewPlaceholder)
                                .fallback(Drawables.roundViewPlaceholder)
                                .dontAnimate()
                                .into(cardViewHolder.cardView);
                    } else {
                        cardViewHolder.cardView.setVisibility(View.GONE);
                    }
                } else {
                    cardViewHolder.cardView.setVisibility(View.GONE);
                }
            } else {
                // Any pageType other than 106 hides both the info block and the round view, so
                // rows recycled from a 106 page do not carry them over.
                cardViewHolder.infoLayout.setVisibility(View.GONE);
                cardViewHolder.cardView.setVisibility(View.GONE);
            }


            // A card's moduleType 101 is checked before pageType 105, so such a card always gets
            // the badge logic even on a 105 page.
            if (101 == card.moduleType) {
                cardViewHolder.statusLayout.setVisibility(View.VISIBLE);
                if (!android.text.TextUtils.isEmpty(card.cardName)) {
                    cardViewHolder.titleText.setText(card.cardName);
                }
                cardViewHolder.titleText.setTextColor(ContextCompat.getColor(activity, Colors.titleTextColor));
                // The badge is shown when the card has its own cover (isSelfCover == 1) or its
                // picture URL is one CardPicUtils recognizes; otherwise it is hidden.
                if (1 == card.isSelfCover || CardPicUtils.isKnownCardImage(card.cardPicUrl)) {
                    cardViewHolder.badgeBackground.setVisibility(View.VISIBLE);
                    // coverFontColor is parsed by CardPicUtils, falling back to the default cover
                    // font color resource when parsing does not yield a value; 255 is then passed
                    // as the alpha.
                    int color = CardPicUtils.parseIntOrDefault(card.coverFontColor, activity.getColor(Colors.defaultCoverFontColor));
                    color = CardPicUtils.setColorAlpha(color, 255);
                    // A new drawable is built on each bind with a 12 dp value converted to pixels,
                    // so the badge color follows the card currently bound.
                    FadeRoundRectDrawable badgeDrawable = new FadeRoundRectDrawable(color, CardPicUtils.dpToPx(12.0F, activity));
                    cardViewHolder.badgeBackground.setBackground(badgeDrawable);
                } else {
                    cardViewHolder.badgeBackground.setVisibility(View.GONE);
                }
            } else if (105 == pageType) {
                cardViewHolder.statusLayout.setVisibility(View.VISIBLE);
                cardViewHolder.badgeBackground.setVisibility(View.GONE);
                if (!android.text.TextUtils.isEmpty(card.cardName)) {
                    cardViewHolder.titleText.setText(card.cardName);
                }
                cardViewHolder.titleText.setTextColor(ContextCompat.getColor(activity, Colors.titleTextColor));
            } else {
                // Neither branch matched, so both status parts are hidden to clear anything a
                // recycled row had shown.
                cardViewHolder.statusLayout.setVisibility(View.GONE);
                cardViewHolder.badgeBackground.setVisibility(View.GONE);
            }

            // Only pageType 104 uses the chip overlay. A "file" cover shows logo, name, status and
            // number; any other cover keeps only the logo frame and number visible.
            if (104 == pageType) {
                if (!android.text.TextUtils.isEmpty(card.cardPicUrl) && card.cardPicUrl.startsWith("file")) {
                    cardViewHolder.chipLayout.setVisibility(View.VISIBLE);
                    cardViewHolder.logoFrame.setVisibility(View.VISIBLE);
                    cardViewHolder.logoImage.setVisibility(View.VISIBLE);
                    cardViewHolder.nameText.setVisibility(View.VISIBLE);
                    cardViewHolder.statusText.setVisibility(View.VISIBLE);
                    cardViewHolder.numberText.setVisibility(View.VISIBLE);

                    // Skipped when logoUrl is empty, so the logo view keeps whatever it last
                    // displayed.
                    if (!android.text.TextUtils.isEmpty(card.logoUrl)) {
                        Glide.with(activity)
                                .load(card.logoUrl)
                                .placeholder(Drawables.logoPlaceholder)
                                .error(Drawables.logoPlaceholder)
                                .fallback(Drawables.logoPlaceholder)
                                .centerCrop()
                                .dontAnimate()
                                .into(cardViewHolder.logoImage);
                    }

                    cardViewHolder.nameText.setText(card.cardName);
                    // Only the status strings "5" and "10" set a label; for any other value
                    // statusText is not written in this bind.
                    if ("5".equals(card.cardStatus)) {
                        cardViewHolder.statusText.setText(Strings.statusFiveLabel);
                    } else if ("10".equals(card.cardStatus)) {
                        cardViewHolder.statusText.setText(Strings.statusTenLabel);
                    }
                    // The formatted number is only set when a card number exists. Otherwise the
                    // text is cleared, so a recycled view does not keep a previous number for the
                    // accessibility description below to read back.
                    if (!android.text.TextUtils.isEmpty(card.cardNo)) {
                        String cardNoText = String.format(activity.getString(Strings.cardNoFormat), card.cardNo);
                        cardViewHolder.numberText.setText(cardNoText);
                    } else {
                        cardViewHolder.numberText.setText("");
                    }
                } else {
                    // With a non-file cover only the formatted number stays readable; the same
                    // empty-string reset prevents a reused row from showing another card's number.
                    cardViewHolder.chipLayout.setVisibility(View.VISIBLE);
                    cardViewHolder.logoFrame.setVisibility(View.VISIBLE);
                    cardViewHolder.logoImage.setVisibility(View.GONE);
                    cardViewHolder.nameText.setVisibility(View.GONE);
                    cardViewHolder.statusText.setVisibility(View.GONE);
                    cardViewHolder.numberText.setVisibility(View.VISIBLE);
                    if (!android.text.TextUtils.isEmpty(card.cardNo)) {
                        String cardNoText = String.format(activity.getString(Strings.cardNoFormat), card.cardNo);
                        cardViewHolder.numberText.setText(cardNoText);
                    } else {
                        cardViewHolder.numberText.setText("");
                    }
                }
            } else {
                cardViewHolder.chipLayout.setVisibility(View.GONE);
            }

            // pageType 103 always shows the bundled cover drawable and ignores cardPicUrl
            // entirely.
            if (103 == pageType) {
                cardViewHolder.cardImage.setImageResource(Drawables.busCardCover);
            } else {
                // An empty cardPicUrl skips all URL handling and falls through to loading the
                // placeholder itself, further down.
                if (!TextUtils.isEmpty(card.cardPicUrl)) {
                    // For pageType 101 the URL prefix selects the source: "/storage" paths load a
                    // fixed remote cover, "file" URLs map to a bundled asset, and anything else
                    // goes through MelmeRaUtils.getCardStyleUri.
                    if (101 == pageType) {
                        LogUtil2.d("MelmeRaNewHasCardAdapter", "coverNo: " + card.coverNo + " validEndTime: " + card.validEndTime);
                        // A "/storage" path is never loaded as given; every such card shows the
                        // same remote cover image.
                        if (card.cardPicUrl.startsWith("/storage")) {
                            Glide.with(activity)
                                    .load("https://cdn.wallet.example/nfc/cover.png")
                                    .placeholder(Drawables.cardPlaceholder)
                                    .error(Drawables.cardPlaceholder)
                                    .fallback(Drawables.cardPlaceholder)
                                    .dontAnimate()
                                    .into(cardViewHolder.cardImage);
                        } else if (card.cardPicUrl.startsWith("file")) {
                            String resourceUrl = "";
                            if (card.cardPicUrl.contains("mifare_card_style_1")) {
                                resourceUrl = "file:///android_asset/mifare-bg/mifare_card_style_1.png";
                            } else if (card.cardPicUrl.contains("mifare_card_style_2")) {
                                resourceUrl = "file:///android_asset/mifare-bg/mifare_card_style_2.png";
                            } else if (card.cardPicUrl.contains("mifare_card_style_3")) {
                                resourceUrl = "file:///android_asset/mifare-bg/mifare_card_style_3.png";
                            } else if (card.cardPicUrl.contains("mifare_card_style_4")) {
                                resourceUrl = "file:///android_asset/mifare-bg/mifare_card_style_4.png";
                            } else if (card.cardPicUrl.contains("mifare_card_style_5")) {
                                resourceUrl = "file:///android_asset/mifare-bg/mifare_card_style_5.png";
                            } else if (card.cardPicUrl.contains("mifare_card_style_6")) {
                                resourceUrl = "file:///android_asset/mifare-bg/mifare_card_style_6.png";
                            } else if (card.cardPicUrl.contains("mifare_card_style_7")) {
                                resourceUrl = "file:///android_asset/mifare-bg/mifare_card_style_7.webp";
                            } else {
                                // A "file" URL naming none of the seven styles falls back to the
                                // style 1 asset, so the card still gets a real cover.
                                resourceUrl = "file:///android_asset/mifare-bg/mifare_card_style_1.png";
                            }
                            // The asset path goes through MelmeRaUtils.getCardStyleUri, unlike the
                            // 104 branch below, which parses the asset path with Uri.parse.
                            Glide.with(activity)
                                    .load(MelmeRaUtils.getCardStyleUri(resourceUrl))
                                    .placeholder(Drawables.cardPlaceholder)
                                    .error(Drawables.cardPlaceholder)
                                    .fallback(Drawables.cardPlaceholder)
                                    .dontAnimate()
                                    .into(cardViewHolder.cardImage);

                        } else {
                            // Non-file, non-storage URLs are also routed through getCardStyleUri
                            // rather than handed to Glide as plain strings.
                            Glide.with(activity)
                                    .load(MelmeRaUtils.getCardStyleUri(card.cardPicUrl))
                                    .placeholder(Drawables.cardPlaceholder)
                                    .error(Drawables.cardPlaceholder)
                                    .fallback(Drawables.cardPlaceholder)
                                    .dontAnimate()
                                    .into(cardViewHolder.cardImage);
                        }
                    } else if (104 == pageType) {
                        // For pageType 104, a "file" URL picks one of three bundled bank
                        // backgrounds by substring; any other URL string is loaded by Glide as it
                        // is.
                        if (card.cardPicUrl.startsWith("file")) {
                            String resourceUrl = "";
                            if (card.cardPicUrl.contains("bank_card_style_au")) {
                                resourceUrl = "file:///android_asset/bank-bg/bank_card_style_au.png";
                            } else if (card.cardPicUrl.contains("bank_card_style_cu")) {
                                resourceUrl = "file:///android_asset/bank-bg/bank_card_style_cu.png";
                            } else if (card.cardPicUrl.contains("bank_card_style_gold")) {
                                resourceUrl = "file:///android_asset/bank-bg/bank_card_style_gold.png";
                            } else {
                                // An unrecognized file style falls back to the "au" background,
                                // the same asset as the first match.
                                resourceUrl = "file:///android_asset/bank-bg/bank_card_style_au.png";
                            }
                            // Uri.parse turns the asset path into a Uri model for Glide to load.
                            Glide.with(activity)
                                    .load(android.net.Uri.parse(resourceUrl))
                                    .placeholder(Drawables.cardPlaceholder)
                                    .error(Drawables.cardPlaceholder)
                                    .fallback(Drawables.cardPlaceholder)
                                    .dontAnimate()
                                    .into(cardViewHolder.cardImage);
                        } else {
                            Glide.with(activity)
                                    .load(card.cardPicUrl)
                                    .placeholder(Drawables.cardPlaceholder)
                                    .error(Drawables.cardPlaceholder)
                                    .fallback(Drawables.cardPlaceholder)
                                    .dontAnimate()
                                    .into(cardViewHolder.cardImage);
                        }
                    } else {
                        // Pages other than 101, 103 and 104 load cardPicUrl straight through Glide
                        // without any prefix mapping.
                        Glide.with(activity)
                                .load(card.cardPicUrl)
                                .placeholder(Drawables.cardPlaceholder)
                                .error(Drawables.cardPlaceholder)
                                .fallback(Drawables.cardPlaceholder)
                                .dontAnimate()
                                .into(cardViewHolder.cardImage);
                    }
                } else {
                    // Loading the placeholder resource through Glide, rather than setting it
                    // directly, replaces any request still pending on this recycled image view.
                    Glide.with(activity)
                            .load(Drawables.cardPlaceholder)
                            .placeholder(Drawables.cardPlaceholder)
                            .error(Drawables.cardPlaceholder)
                            .fallback(Drawables.cardPlaceholder)
                            .dontAnimate()
                            .into(cardViewHolder.cardImage);
                }
            }

            // The download indicator is possible only on pageType 102, and only when
            // isSilentDownload equals 1; every other value or page hides it.
            if (102 == pageType) {
                LogUtil2.d("MelmeRaNewHasCardAdapter", "isSilentDownload: " + card.isSilentDownload);
                if (card.isSilentDownload == 1) {
                    cardViewHolder.downloadLayout.setVisibility(View.VISIBLE);
                } else {
                    cardViewHolder.downloadLayout.setVisibility(View.GONE);
                }
            } else {
                cardViewHolder.downloadLayout.setVisibility(View.GONE);
            }

            {

                // The previous delegate is cleared before a new one is attached, because this view
                // is rebound many times as rows recycle.
                AccessibilityUtils.clearAccessibilityDelegate(cardViewHolder.cardImage);
                // The delegate makes accessibility services report the image as a TextView and
                // removes its click and long-click actions from the node, while the click handler
                // itself sits on frameContainer.
                cardViewHolder.cardImage.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setClassName(android.widget.TextView.class.getName());
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
                    }
                });
                // The spoken text is built from localized strings and card fields by moduleType.
                // For any moduleType outside 101 to 106, no description is set in this bind.
                if (102 == card.moduleType) {
                    AccessibilityUtils.setContentDesc(cardViewHolder.cardImage, activity.getString(Strings.descPrefixModule102) + card.cardName);
                } else if (101 == card.moduleType) {
                    AccessibilityUtils.setContentDesc(cardViewHolder.cardImage, activity.getString(Strings.descPrefixModule101) + card.cardName);
                } else if (104 == card.moduleType) {
                    // Reads numberText as the chip step above left it, so for example a card with
                    // status "5" is described as name, then the status-five string, then the
                    // formatted number. Any other status uses the other status string.
                    AccessibilityUtils.setContentDesc(cardViewHolder.cardImage, card.cardName + ("5".equals(card.cardStatus) ? activity.getString(Strings.descStatusFive) : activity.getString(Strings.descStatusOther))
                            + MelmeRaUtils.formatCardNumber(activity, cardViewHolder.numberText));
                } else if (103 == card.moduleType) {
                    AccessibilityUtils.setContentDesc(cardViewHolder.cardImage, activity.getString(Strings.descModule103));
                } else if (105 == card.moduleType) {
                    AccessibilityUtils.setContentDesc(cardViewHolder.cardImage, card.cardName + activity.getString(Strings.descSuffixModule105));
                } else if (106 == card.moduleType) {
                    // Module 106 uses coverNo, not cardName, as the leading part of the
                    // description.
                    AccessibilityUtils.setContentDesc(cardViewHolder.cardImage, card.coverNo + activity.getString(Strings.descSuffixModule106));
                }
            }
            // A new listener is attached on each bind so it captures the card just bound.
            cardViewHolder.frameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated taps on the same view id within the guard's window are dropped, so
                    // one gesture cannot send several actions.
                    if (v != null) {
                        boolean isFastClick = FastClickGuard.isRapidTapFor(v.getId());
                        if (isFastClick) {
                            return;
                        }
                    }

                    // moduleType maps to an action code: 102 to 1, 101 to 2, 104 to 3, 103 to 4,
                    // 105 to 5 and 106 to 7. Any other module keeps 0, so a 999 card still sends
                    // action "0".
                    int action = 0;
                    if (card.moduleType == 102) {
                        action = 1;
                    } else if (card.moduleType == 101) {
                        action = 2;
                    } else if (card.moduleType == 104) {
                        action = 3;
                    } else if (card.moduleType == 103) {
                        action = 4;
                    } else if (card.moduleType == 105) {
                        action = 5;
                    } else if (card.moduleType == 106) {
                        action = 7;
                    }

                    // The listener field is read at click time, so a listener registered after
                    // binding still receives clicks, and none is sent while it is null.
                    if (listener != null) {
                        listener.onCardAction("7", card.aid, String.valueOf(action));
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout params of the root view are resolved, but
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(activity).inflate(Layouts.melmeRaHasCardItem, parent, false);
        return new CardViewHolder(view, activity);
    }

    /**
     * Replaces any earlier listener; passing null stops clicks from being reported.
     */
    public void setCardActionListener(CardActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inner rather than static so its constructor can read the adapter's cornerRadius. Its view
     * references are looked up once per inflated row and reused across binds.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameContainer;
        ImageView cardImage;
        LinearLayout downloadLayout;
        LinearLayout statusLayout;
        TextView titleText;
        RelativeLayout chipLayout;
        ImageView logoFrame;
        ImageView logoImage;
        TextView nameText;
        TextView statusText;
        TextView numberText;
        LinearLayout infoLayout;
        TextView cardNameText;
        TextView cardSubNameText;
        TextView cardNoText;
        MelmeRaRoundView cardView;
        ImageView badgeBackground;

        /**
         * Every view is found by id in the inflated row. If an id is missing from the layout, the
         * field stays null and the first bind that touches it will fail.
         */
        public CardViewHolder(View itemView, Context context) {
            super(itemView);

            this.frameContainer = itemView.findViewById(Ids.cardFrame);
            this.cardImage = itemView.findViewById(Ids.cardImage);
            downloadLayout = itemView.findViewById(Ids.downloadLayout);
            // Night-mode handling, with argument 0, is applied once per holder to the download,
            // status and info layouts, the chip layout and the title text, not on every bind.
            NightModeUtils.setViewNightMode(context, downloadLayout, 0);
            statusLayout = itemView.findViewById(Ids.statusLayout);
            NightModeUtils.setViewNightMode(context, statusLayout, 0);
            titleText = itemView.findViewById(Ids.titleText);
            // The title's typeface is chosen from a font-weight id for this specific view and set
            // once, since binding only changes its text and color.
            Typeface typeface = FontUtils.getTypefaceForView(FontWeightIds.cardNameWeight, titleText);
            titleText.setTypeface(typeface);
            NightModeUtils.setViewNightMode(context, titleText, 0);
            chipLayout = itemView.findViewById(Ids.chipLayout);
            NightModeUtils.setViewNightMode(context, chipLayout, 0);
            logoImage = itemView.findViewById(Ids.logoImage);
            logoFrame = itemView.findViewById(Ids.logoFrame);
            nameText = itemView.findViewById(Ids.nameText);
            statusText = itemView.findViewById(Ids.statusText);
            numberText = itemView.findViewById(Ids.numberText);
            infoLayout = itemView.findViewById(Ids.infoLayout);
            NightModeUtils.setViewNightMode(context, infoLayout, 0);
            cardNameText = itemView.findViewById(Ids.cardNameText);
            cardSubNameText = itemView.findViewById(Ids.cardSubNameText);
            cardNoText = itemView.findViewById(Ids.cardNoText);
            cardView = itemView.findViewById(Ids.cardView);
            badgeBackground = itemView.findViewById(Ids.badgeBackground);

            // Rounds the cover image with the radius the adapter computed in its constructor, so
            // every row shares the same corners.
            WG2CornerUtil.setCornerRadius(cornerRadius, cardImage);
        }

        /**
         * Picks card sizes by device and window mode: large unfolded screens check activity
         * embedding, then picture-horizontal state; other devices check only picture-horizontal
         * state. The new params are applied together at the end.
         */
        public void adjustLayoutForWindow(Activity activity) {
            // Casts assume frameContainer and cardImage sit inside a RelativeLayout and that
            // infoLayout and cardView have margin params; a different layout would throw
            // ClassCastException here.
            RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) frameContainer.getLayoutParams();
            RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
            ViewGroup.MarginLayoutParams infoParams = (ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams();
            ViewGroup.MarginLayoutParams viewCardParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            // The window state is read once and used by every branch below that checks for
            // PICTURE_HORIZONTAL.
            MultiWindowUtils.ActivityWindowState windowState = MultiWindowUtils.getPictureWindowState(activity);
            // Large unfolded screens take the first branch; phones and folded devices take the
            // last one.
            if (DeviceModeUtils.isLargeScreen() && !DeviceModeUtils.isFolded()) {
                if (ActivitySplitUtils.isActivityEmbedded(activity)) {
                    // A screen wider than the reference width gets fixed dimension sizes; a
                    // narrower one scales from the width available between margins.
                    if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth)) {
                        frameParams.width = activity.getResources().getDimensionPixelSize(Dimens.cardFixedWidth);
                        frameParams.height = activity.getResources().getDimensionPixelSize(Dimens.cardFixedHeight);
                        cardParams.width = activity.getResources().getDimensionPixelSize(Dimens.cardFixedWidth);
                        cardParams.height = activity.getResources().getDimensionPixelSize(Dimens.cardFixedHeight);
                        infoParams.bottomMargin = activity.getResources().getDimensionPixelSize(Dimens.infoBottomMargin);
                        viewCardParams.width = activity.getResources().getDimensionPixelSize(Dimens.roundViewWidth);
                        viewCardParams.height = activity.getResources().getDimensionPixelSize(Dimens.roundViewHeight);
                    } else {
                        // Width is screen width minus the horizontal margin, and height keeps a
                        // 1.6 ratio. For example 1080 minus a 96 px margin gives 984 wide and
                        // (int)(984 / 1.6) = 615 high.
                        frameParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin);
                        // Casting to int truncates, so 615.0 and 615.9 both give 615.
                        frameParams.height = (int) (frameParams.width / 1.6f);
                        cardParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin);
                        cardParams.height = (int) (cardParams.width / 1.6f);
                        // The margin scales by available width over reference width, multiplying
                        // before dividing in int math. With an 984 px width, 40 px base margin and
                        // 1000 px reference, 984 * 40 / 1000 = 39.
                        infoParams.bottomMargin = (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin))
                                * activity.getResources().getDimensionPixelSize(Dimens.infoBottomMargin) / activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                        viewCardParams.width = (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin))
                                * activity.getResources().getDimensionPixelSize(Dimens.roundViewWidth) / activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                        viewCardParams.height = (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin))
                                * activity.getResources().getDimensionPixelSize(Dimens.roundViewHeight) / activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                    }
                } else {
                    // A non-embedded large screen uses the same width test only in the
                    // PICTURE_HORIZONTAL state; other states fall through to the fixed pad size.
                    if (windowState == MultiWindowUtils.ActivityWindowState.PICTURE_HORIZONTAL) {
                        if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth)) {
                            frameParams.width = activity.getResources().getDimensionPixelSize(Dimens.cardFixedWidth);
                            frameParams.height = activity.getResources().getDimensionPixelSize(Dimens.cardFixedHeight);
                            cardParams.width = activity.getResources().getDimensionPixelSize(Dimens.cardFixedWidth);
                            cardParams.height = activity.getResources().getDimensionPixelSize(Dimens.cardFixedHeight);
                            infoParams.bottomMargin = activity.getResources().getDimensionPixelSize(Dimens.infoBottomMargin);
                            viewCardParams.width = activity.getResources().getDimensionPixelSize(Dimens.roundViewWidth);
                            viewCardParams.height = activity.getResources().getDimensionPixelSize(Dimens.roundViewHeight);
                        } else {
                            frameParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin);
                            frameParams.height = (int) (frameParams.width / 1.6f);
                            cardParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin);
                            cardParams.height = (int) (cardParams.width / 1.6f);
                            infoParams.bottomMargin = (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin))
                                    * activity.getResources().getDimensionPixelSize(Dimens.infoBottomMargin) / activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                            viewCardParams.width = (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin))
                                    * activity.getResources().getDimensionPixelSize(Dimens.roundViewWidth) / activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                            viewCardParams.height = (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin))
                                    * activity.getResources().getDimensionPixelSize(Dimens.roundViewHeight) / activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                        }
                    } else {
                        // Uses the reference width and pad height as fixed sizes, which do not
                        // depend on the current screen width.
                        frameParams.width = activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                        frameParams.height = activity.getResources().getDimensionPixelSize(Dimens.cardPadHeight);
                        cardParams.width = activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                        cardParams.height = activity.getResources().getDimensionPixelSize(Dimens.cardPadHeight);
                        infoParams.bottomMargin = activity.getResources().getDimensionPixelSize(Dimens.infoBottomMargin);
                        viewCardParams.width = activity.getResources().getDimensionPixelSize(Dimens.roundViewWidth);
                        viewCardParams.height = activity.getResources().getDimensionPixelSize(Dimens.roundViewHeight);
                    }
                }
            } else {
                // Phones and folded devices in PICTURE_HORIZONTAL use the same fixed-or-scaled
                // rule as the embedded large-screen case.
                if (windowState == MultiWindowUtils.ActivityWindowState.PICTURE_HORIZONTAL) {
                    if (activity.getResources().getDisplayMetrics().widthPixels > activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth)) {
                        frameParams.width = activity.getResources().getDimensionPixelSize(Dimens.cardFixedWidth);
                        frameParams.height = activity.getResources().getDimensionPixelSize(Dimens.cardFixedHeight);
                        cardParams.width = activity.getResources().getDimensionPixelSize(Dimens.cardFixedWidth);
                        cardParams.height = activity.getResources().getDimensionPixelSize(Dimens.cardFixedHeight);
                        infoParams.bottomMargin = activity.getResources().getDimensionPixelSize(Dimens.infoBottomMargin);
                        viewCardParams.width = activity.getResources().getDimensionPixelSize(Dimens.roundViewWidth);
                        viewCardParams.height = activity.getResources().getDimensionPixelSize(Dimens.roundViewHeight);
                    } else {
                        frameParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin);
                        frameParams.height = (int) (frameParams.width / 1.6f);
                        cardParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin);
                        cardParams.height = (int) (cardParams.width / 1.6f);
                        infoParams.bottomMargin = (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin))
                                * activity.getResources().getDimensionPixelSize(Dimens.infoBottomMargin) / activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                        viewCardParams.width = (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin))
                                * activity.getResources().getDimensionPixelSize(Dimens.roundViewWidth) / activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                        viewCardParams.height = (activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin))
                                * activity.getResources().getDimensionPixelSize(Dimens.roundViewHeight) / activity.getResources().getDimensionPixelSize(Dimens.cardReferenceWidth);
                    }
                } else {
                    // Otherwise width fills the screen minus margins, but height stays at the
                    // fixed card height, so the 1.6 ratio is not kept here.
                    frameParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin);
                    frameParams.height = activity.getResources().getDimensionPixelSize(Dimens.cardFixedHeight);
                    cardParams.width = activity.getResources().getDisplayMetrics().widthPixels - activity.getResources().getDimensionPixelSize(Dimens.cardHorizontalMargin);
                    cardParams.height = activity.getResources().getDimensionPixelSize(Dimens.cardFixedHeight);
                    infoParams.bottomMargin = activity.getResources().getDimensionPixelSize(Dimens.infoBottomMargin);
                    viewCardParams.width = activity.getResources().getDimensionPixelSize(Dimens.roundViewWidth);
                    viewCardParams.height = activity.getResources().getDimensionPixelSize(Dimens.roundViewHeight);
                }
            }
            // Changing the fields of a LayoutParams object does not trigger a new layout pass;
            // setting them back on each view does.
            frameContainer.setLayoutParams(frameParams);
            cardImage.setLayoutParams(cardParams);
            infoLayout.setLayoutParams(infoParams);
            cardView.setLayoutParams(viewCardParams);
        }
    }

}
