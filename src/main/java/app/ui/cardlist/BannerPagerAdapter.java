/*
 * Shows banner beans as pages of a ViewPager adapter. Each page is one full-size ImageView that
 * Glide fills with the picture, using rounded corners and a placeholder while loading and on
 * error. The ImageView is also the page's key object and carries its bean in the tag, which the
 * click listener reads back. A click that is not rejected as rapid reports a trace event and then
 * opens the banner link through two static helpers that other code can also call.
 */
package app.ui.cardlist;

import app.res.ids2.IconResIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.view.CornerRadiiTransform;
import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerPagerAdapter extends PagerAdapter {
    private static final int placeholderRes = IconResIds.BANNER_PLACEHOLDER;
    /**
     * Built once in the constructor with the same radius on all four corners, and reused for every
     * page load.
     */
    private final CornerRadiiTransform cornerTransform;
    private List<CardsBannerRspInfosBean> banners;

    public BannerPagerAdapter(List<CardsBannerRspInfosBean> banners, float corner) {
        this.banners = banners;
        cornerTransform = new CornerRadiiTransform(corner, corner, corner, corner);
    }

    /**
     * 跳转卡片广告位
     * @param picLinkType h5和三方浏览器
     */
    public static void openBannerLink(Context context, int picLinkType, String picLink) {
        // Type 1 opens the link through the ARouter web activity route with the URL under web_url.
        // Type 2 hands it to the system as the intent's data Uri. Any other type does nothing.
        switch (picLinkType) {
            case 1:
                ARouter.getInstance().build("/common/base_web_activity")
                        .withString("web_url", picLink)
                        .navigation(context);
                break;
            case 2:
                try {
                    Intent intent = new Intent();
                        // The platform requires FLAG_ACTIVITY_NEW_TASK when an activity is started
                        // from a context that is not an Activity.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    intent.setData(Uri.parse(picLink));
                    // Any failure here, such as no activity able to handle the Uri, is swallowed,
                    // so a bad link leaves the user on the current screen.
                    context.startActivity(intent);
                } catch (Exception e) {
                    // ignored
                }
                break;
            default:
                break;
        }
    }

    public static void reportBannerClick(String bannerName, String bannerId, String cardType) {
        Map<String, String> params = new HashMap<>();
        String typeBk;
        // Maps the card type to type_bk: "11" gives "2", "09" gives "1", and anything else, null
        // included, gives "3". The banner click in instantiateItem passes null, so it always
        // reports "3".
        if ("11".equals(cardType)) {
            typeBk = "2";
        } else if ("09".equals(cardType)) {
            typeBk = "1";
        } else {
            typeBk = "3";
        }
        params.put("type_bk", typeBk);
        params.put("banner_name", bannerName);
        params.put("banner_id", bannerId);

        DataReportHelper.reportTraceEvent("637|003|01|033", params, 1);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Passing -1 for both width and height means MATCH_PARENT, so the image fills the page and
        // FIT_XY stretches it.
        container.addView(imageView, -1, -1);
        CardsBannerRspInfosBean banner = banners.get(position);
        Glide.with(imageView).load(banner.picUrl)
                .transform(cornerTransform)
                .placeholder(placeholderRes).error(placeholderRes)
                .into(imageView);
        imageView.setTag(banner);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil2.isRapidClick()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag instanceof CardsBannerRspInfosBean) {
                    CardsBannerRspInfosBean banner = (CardsBannerRspInfosBean) tag;
                    reportBannerClick(banner.title, banner.taskId, null);
                    openBannerLink(v.getContext(), banner.picLinkType, banner.picLink);
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


}
