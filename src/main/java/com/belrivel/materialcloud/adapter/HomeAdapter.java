/*
 * Renders the home screen's mixed list, with one layout per item type registered in the
 * constructor; convert casts each HomeEntity to the subclass for its type and fills the banner,
 * category grid, flash-sale strip, themed floors, worth-buy, big-brand and brand-logo rows.
 * Several rows host their own nested adapters (HomeclassilyAdapter, HomeSeckillAdapter,
 * BrandImageAdapter), built anew on each bind. Clicks go two ways: banner and nested-list taps
 * start activities or call the classily listener directly, while other tappable views are
 * registered with addOnClickListener so the host receives them through the base adapter's
 * child-click callback. The flash-sale countdown view is kept in a field so setCountDownTime can
 * refresh it after that row has been bound.
 */
package com.belrivel.materialcloud.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.materialcloud.R;
import com.belrivel.materialcloud.activity.BusinessActivity;
import com.belrivel.materialcloud.activity.ProductDetailsActivity;
import com.belrivel.materialcloud.base.BaseApplication;
import com.belrivel.materialcloud.bean.BannerEntity;
import com.belrivel.materialcloud.bean.BigBrandEntity;
import com.belrivel.materialcloud.bean.BrandImageEntity;
import com.belrivel.materialcloud.bean.HomeEntity;
import com.belrivel.materialcloud.bean.IndexCategoryEntity;
import com.belrivel.materialcloud.bean.SpikeEntity;
import com.belrivel.materialcloud.bean.ThemePartEntity;
import com.belrivel.materialcloud.bean.WorthBuyEntity;
import com.belrivel.materialcloud.service.CountDownService;
import com.belrivel.materialcloud.utils.GlideBindAdapter;
import com.belrivel.materialcloud.utils.LocalImageHolderView;
import com.belrivel.materialcloud.widget.CountDownThreeView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 主页面适配器
 */

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeEntity, BaseViewHolder> {

    /**
     * Null until setOnClassilyListener is called; while null, taps in the category grid do
     * nothing.
     */
    private setOnClassilyListener listener;

    /**
     * Receives the tapped index in the category grid and that entry's category id, parsed from its
     * string form.
     */
    public interface setOnClassilyListener {
        void onClassily(int position, int categoryId);
    }

    /**
     * 首页Banner的切换时间
     */
    private static final int bannerTime = 3000;
    /**
     * Used to start activities and CountDownService and to resolve color resources.
     */
    private Context context;
    /**
     * The four arrays from here to textIcon are parallel and indexed by adapter position minus 3
     * in the theme-floor case, so the row at position 3 gets the first entry of each; with six
     * entries, theme floors must sit at positions 3 to 8.
     */
    private int[] bgResource = new int[]{R.mipmap.home_floor_one, R.mipmap.home_floor_two, R.mipmap.home_floor_three, R.mipmap.home_floor_four, R.mipmap.home_floor_six, R.mipmap.home_floor_five};
    private int[] imageResource = new int[]{R.mipmap.floor_one_icon, R.mipmap.floor_two_icon, R.mipmap.floor_four_icon, R.mipmap.floor_three_icon, R.mipmap.floor_six_icon, R.mipmap.floor_five_icon};
    private int[] textColor = new int[]{R.color.blue_a1, R.color.red_ff8, R.color.green_60, R.color.red_ff, R.color.yellow_ffc04a, R.color.purple_e5};
    private int[] textIcon = new int[]{R.mipmap.home_text_1, R.mipmap.home_text_2, R.mipmap.home_text_3, R.mipmap.home_text_4, R.mipmap.home_text_6, R.mipmap.home_text_5};
    /**
     * Indexed by the second argument of setThemeHeader: 0 theme hall, 1 worth-buy, 2 big brand, 3
     * brand recommend; headerRight has only three entries because index 3 hides the action icon
     * and never reads it.
     */
    private int[] headerIcons = new int[]{R.mipmap.home_theme, R.mipmap.worth_buy, R.mipmap.bigbrand, R.mipmap.brand_recommend};
    private int[] headerColor = new int[]{R.color.pink_fc3186, R.color.orange_ff, R.color.blue_a1, R.color.green_ab};
    private String[] headertitles = new String[]{"主题馆", "值得买", "耍大牌","品牌推荐"};
    private int[] headerRight = new int[]{R.mipmap.home_theme_arrow, R.mipmap.worth_buy_icon, R.mipmap.bigbrand_action};


    /**
     * Maps each item type reported by a HomeEntity to its layout: 0 banner, 6 category grid, 1
     * flash sale, 2 theme floor, 3 worth-buy, 4 big brand, 5 brand logos.
     */
    public HomeAdapter(Context context, List<HomeEntity> data) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.item_home_banner);
        addItemType(6, R.layout.item_home_category);
        addItemType(1, R.layout.item_home_spike);
        addItemType(2, R.layout.item_home_theme_part);
        addItemType(3, R.layout.item_home_worth_buy);
        addItemType(4, R.layout.item_home_big_brand);
        addItemType(5, R.layout.item_home_brand_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity item) {
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        switch (helper.getItemViewType()) {
            case 0:
                // The cast relies on every type-0 item being a BannerEntity; a mismatched subclass
                // throws ClassCastException.
                final BannerEntity bannerEntity = (BannerEntity) item;
                ConvenientBanner home_banner_cb = helper.getView(R.id.home_banner_cb);
                // The banner loops, turns every bannerTime ms (3000), and shows a centered
                // indicator that switches between the unselected and selected drawables.
                home_banner_cb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, bannerEntity.beanList).setPageIndicator(new int[]{R.drawable.banner_no_sel_bg, R.drawable.banner_sel_bg}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).startTurning(bannerTime).setCanLoop(true);
                // The page index is used to look up beanList, and that entry's active_id is passed
                // to BusinessActivity as "act_id".
                home_banner_cb.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(context, BusinessActivity.class);
                        intent.putExtra("act_id", bannerEntity.beanList.get(position).active_id);
                        context.startActivity(intent);
                    }
                });
                // Keeps this holder out of the recycled pool, so the auto-turning banner is not
                // handed to another row and rebound.
                helper.setIsRecyclable(false);
                break;
            case 6:
                final IndexCategoryEntity indexCategoryEntity = (IndexCategoryEntity) item;
                RecyclerView home_header_classily_rv = helper.getView(R.id.home_header_classily_rv);
                // Four columns; vertical scrolling is turned off so the nested grid does not
                // scroll inside the outer list.
                home_header_classily_rv.setLayoutManager(new GridLayoutManager(context, 4) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                HomeclassilyAdapter homeclassilyAdapter = new HomeclassilyAdapter(indexCategoryEntity.categoryidList);
                home_header_classily_rv.setAdapter(homeclassilyAdapter);
                homeclassilyAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (listener != null) {
                            // Each category id must be a numeric string, e.g. "12" becomes 12; any
                            // other text makes Integer.parseInt throw NumberFormatException.
                            listener.onClassily(position, Integer.parseInt(indexCategoryEntity.categoryidList.get(position)));
                        }
                    }
                });
                break;
            case 1:
                final SpikeEntity spikeEntity = (SpikeEntity) item;
                // Overwritten on every bind of a flash-sale row, so the field holds the most
                // recently bound countdown view for setCountDownTime.
                seckill_timeview = helper.getView(R.id.home_header_seckill_timeview);
                // last_time must have at least three colon-separated parts, or indexing time[2]
                // throws; e.g. "01:20:05" gives "01", "20", "05".
                String[] time = spikeEntity.last_time.split(":");
                seckill_timeview.onTime("", time[0], time[1], time[2]);
                // Starts CountDownService on every bind, passing the raw time string under "time"
                // and this row's adapter position under "postion".
                context.startService(new Intent(context, CountDownService.class).putExtra("time", spikeEntity.last_time).putExtra("postion", helper.getAdapterPosition()));
                RecyclerView home_header_seckill_rv = helper.getView(R.id.home_header_seckill_rv);
                home_header_seckill_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                HomeSeckillAdapter seckilladapter = new HomeSeckillAdapter(spikeEntity.goodsList);
                home_header_seckill_rv.setAdapter(seckilladapter);
                // The tapped product's product_id, sku_id and flash-sale entry id go to
                // ProductDetailsActivity as "good_id", "sku_id" and "limit_id".
                seckilladapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("good_id", spikeEntity.goodsList.get(position).product_id);
                        intent.putExtra("sku_id", spikeEntity.goodsList.get(position).sku_id);
                        intent.putExtra("limit_id", spikeEntity.goodsList.get(position).id);
                        context.startActivity(intent);
                    }
                });
                // The share icon is reported to the host as a child click.
                helper.addOnClickListener(R.id.home_shared_iv);
                break;
            case 2:
                ThemePartEntity partEntity = (ThemePartEntity) item;
                FrameLayout left_perfect_ll = helper.getView(R.id.item_home_theme_left_perfect_fl);
                LinearLayout right_ll = helper.getView(R.id.item_home_theme_right_ll);
                // Both param sets are full width with a scaled height of 400; left is placed below
                // center_view, pinned to the parent's left and left of center_view with a scaled
                // 20 left margin; right mirrors it on the right side and also aligns its bottom
                // with the left frame.
                RelativeLayout.LayoutParams leftparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ScaleScreenHelperFactory.getInstance().getWidthHeight(400));
                RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ScaleScreenHelperFactory.getInstance().getWidthHeight(400));
                leftparams.addRule(RelativeLayout.BELOW, R.id.center_view);//设置关联ID下方
                leftparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);//设置父占位左侧
                leftparams.addRule(RelativeLayout.LEFT_OF, R.id.center_view);//设置相对某个ID左侧
                rightparams.addRule(RelativeLayout.BELOW, R.id.center_view);//设置关联ID下方
                rightparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);//设置父占位右侧
                rightparams.addRule(RelativeLayout.RIGHT_OF, R.id.center_view);//设置相对某个ID右侧
                rightparams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.item_home_theme_left_perfect_fl);
                leftparams.setMargins(ScaleScreenHelperFactory.getInstance().getWidthHeight(20), 0, 0, 0);
                rightparams.setMargins(0, 0, ScaleScreenHelperFactory.getInstance().getWidthHeight(20), 0);
                // Only a floor whose title contains "水工" shows the section header, filled as the
                // theme hall (index 0); every other floor hides it.
                if (partEntity.title.contains("水工")) {
                    setThemeHeader(helper, 0);
                    helper.setVisible(R.id.item_home_theme_header, true);
                    helper.addOnClickListener(R.id.theme_header_action_iv);
                } else {
                    helper.setGone(R.id.item_home_theme_header, false);
                }
                // Floor index = adapter position − 3; e.g. position 4 uses the second icon,
                // background, text color and text image, and a position outside 3..8 goes out of
                // bounds.
                helper.setImageResource(R.id.item_home_theme_floor_iv, imageResource[helper.getAdapterPosition() - 3]);
                helper.getView(R.id.ll_theme_item).setBackgroundResource(bgResource[helper.getAdapterPosition() - 3]);
                helper.setText(R.id.item_home_theme_floor_tv, partEntity.title);
                ImageView classily_iv = helper.getView(R.id.item_home_theme_classily_iv);
                GlideBindAdapter.loadRectResImage(classily_iv, R.mipmap.placeholder, "http://www.shop.example/" + partEntity.picurl);
                helper.setTextColor(R.id.item_home_theme_left_tv, context.getResources().getColor(textColor[helper.getAdapterPosition() - 3]));
                helper.setImageResource(R.id.item_home_theme_left_iv, textIcon[helper.getAdapterPosition() - 3]);
                // At most two products are shown; slots beyond the list's size are not touched in
                // this bind.
                if (partEntity.entityList.size() >= 1) {
                    ImageView theme_one_iv = helper.getView(R.id.item_home_theme_one_iv);
                    GlideBindAdapter.loadRectResImage(theme_one_iv, R.mipmap.placeholder, "http://www.shop.example/" + partEntity.entityList.get(0).pic);
                    helper.setText(R.id.item_home_theme_one_title_tv, partEntity.entityList.get(0).title);
                    helper.setText(R.id.item_home_theme_one_attr_tv, partEntity.entityList.get(0).attr);
                    helper.addOnClickListener(R.id.item_home_theme_one_rl);
                }
                if (partEntity.entityList.size() >= 2) {
                    ImageView theme_two_iv = helper.getView(R.id.item_home_theme_two_iv);
                    GlideBindAdapter.loadRectResImage(theme_two_iv, R.mipmap.placeholder, "http://www.shop.example/" + partEntity.entityList.get(1).pic);
                    helper.setText(R.id.item_home_theme_two_title_tv, partEntity.entityList.get(1).title);
                    helper.setText(R.id.item_home_theme_two_attr_tv, partEntity.entityList.get(1).attr);
                    helper.addOnClickListener(R.id.item_home_theme_two_rl);
                }
                // Prices are formatted with two decimals, e.g. 12.5 with unit "m" becomes
                // "¥12.50/m".
                DecimalFormat df = new DecimalFormat("0.00");
                // With no user id stored, prices are masked as "¥***" and the format is not used.
                if (TextUtils.isEmpty(BaseApplication.preferences.readUid())) {
                    if (partEntity.entityList.size() >= 1) {
                        helper.setText(R.id.item_home_theme_one_price_tv, "¥***");
                    }
                    if (partEntity.entityList.size() >= 2) {
                        helper.setText(R.id.item_home_theme_two_price_tv, "¥***");
                    }
                } else {
                    if (partEntity.entityList.size() >= 1) {
                        helper.setText(R.id.item_home_theme_one_price_tv, "¥" + df.format(partEntity.entityList.get(0).price) + "/" + partEntity.entityList.get(0).unit);
                    }
                    if (partEntity.entityList.size() >= 2) {
                        helper.setText(R.id.item_home_theme_two_price_tv, "¥" + df.format(partEntity.entityList.get(1).price) + "/" + partEntity.entityList.get(1).unit);
                    }
                }
                helper.addOnClickListener(R.id.item_home_theme_classily_iv);
                // Water, paint and carpentry floors put the product frame on the left and the list
                // on the right; all other titles swap the two param sets, mirroring the layout.
                if (partEntity.title.contains("水工") || partEntity.title.contains("油工") || partEntity.title.contains("木工")) {
                    left_perfect_ll.setLayoutParams(leftparams);
                    right_ll.setLayoutParams(rightparams);
                } else {
                    left_perfect_ll.setLayoutParams(rightparams);
                    right_ll.setLayoutParams(leftparams);
                }
                break;
            case 3:
                WorthBuyEntity buyEntity = (WorthBuyEntity) item;
                // Worth-buy uses header index 1 and fills up to two entries from buyBeans.
                setThemeHeader(helper, 1);
                if (buyEntity.buyBeans.size() >= 1) {
                    ImageView worthbuy_one_tv = helper.getView(R.id.item_home_worthbuy_one_tv);
                    GlideBindAdapter.loadRectResImage(worthbuy_one_tv, R.mipmap.placeholder, "http://www.shop.example/" + buyEntity.buyBeans.get(0).picurl);
                    helper.setText(R.id.item_home_worthbuy_one_title_tv, buyEntity.buyBeans.get(0).title);
                    helper.setText(R.id.item_home_worthbuy_one_content_tv, buyEntity.buyBeans.get(0).ad);
                    helper.addOnClickListener(R.id.item_home_worthbuy_one_ll);
                }
                if (buyEntity.buyBeans.size() >= 2) {
                    ImageView worthbuy_two_tv = helper.getView(R.id.item_home_worthbuy_two_tv);
                    GlideBindAdapter.loadRectResImage(worthbuy_two_tv, R.mipmap.placeholder, "http://www.shop.example/" + buyEntity.buyBeans.get(1).picurl);
                    helper.setText(R.id.item_home_worthbuy_two_title_tv, buyEntity.buyBeans.get(1).title);
                    helper.setText(R.id.item_home_worthbuy_two_content_tv, buyEntity.buyBeans.get(1).ad);
                    helper.addOnClickListener(R.id.item_home_worthbuy_two_ll);
                }
                helper.addOnClickListener(R.id.theme_header_action_iv);
                break;
            case 4:
                final BigBrandEntity brandEntity = (BigBrandEntity) item;
                // Big brand uses header index 2; business_image is shown in the left classily
                // image, followed by up to two products.
                setThemeHeader(helper, 2);
                ImageView bigbrand_left_iv = helper.getView(R.id.item_home_bigbrand_classily_iv);
                GlideBindAdapter.loadRectResImage(bigbrand_left_iv, R.mipmap.placeholder, "http://www.shop.example/" + brandEntity.business_image);
                ImageView bigbrand_classily_iv = helper.getView(R.id.item_home_bigbrand_classily_iv);
                GlideBindAdapter.loadRectResImage(bigbrand_classily_iv, R.mipmap.placeholder, "http://www.shop.example/" + brandEntity.business_image);
                if (brandEntity.entityList.size() >= 1) {
                    ImageView bigbrand_one_iv = helper.getView(R.id.item_home_bigbrand_one_iv);
                    GlideBindAdapter.loadRectResImage(bigbrand_one_iv, R.mipmap.placeholder, "http://www.shop.example/" + brandEntity.entityList.get(0).pic);
                    helper.setText(R.id.item_home_bigbrand_one_title_tv, brandEntity.entityList.get(0).title);
                    helper.setText(R.id.item_home_bigbrand_one_attr_tv, brandEntity.entityList.get(0).attr);
                    helper.addOnClickListener(R.id.item_home_bigbrand_one_rl);
                }
                if (brandEntity.entityList.size() >= 2) {
                    ImageView bigbrand_two_iv = helper.getView(R.id.item_home_bigbrand_two_iv);
                    GlideBindAdapter.loadRectResImage(bigbrand_two_iv, R.mipmap.placeholder, "http://www.shop.example/" + brandEntity.entityList.get(1).pic);
                    helper.setText(R.id.item_home_bigbrand_two_title_tv, brandEntity.entityList.get(1).title);
                    helper.setText(R.id.item_home_bigbrand_two_attr_tv, brandEntity.entityList.get(1).attr);
                    helper.addOnClickListener(R.id.item_home_bigbrand_two_rl);
                }
                // The left frame and the header action icon are both reported to the host as child
                // clicks.
                helper.addOnClickListener(R.id.item_home_bigbrand_left_perfect_fl);
                helper.addOnClickListener(R.id.theme_header_action_iv);
                break;
            case 5:
                BrandImageEntity imageEntity = (BrandImageEntity) item;
                // Index 3 is the brand-recommend header, so setThemeHeader hides its action icon;
                // the four-column logo grid gets no click handling here.
                setThemeHeader(helper, 3);
                RecyclerView item_home_brand_rv = helper.getView(R.id.item_home_brand_rv);
                item_home_brand_rv.setLayoutManager(new GridLayoutManager(context, 4));
                BrandImageAdapter imageAdapter = new BrandImageAdapter(imageEntity.brandList);
                item_home_brand_rv.setAdapter(imageAdapter);
                break;
        }
    }

    /**
     * Fills the shared section header from the header arrays at the given index; the title text
     * and the theme_view background use the same color.
     */
    private void setThemeHeader(BaseViewHolder helper, int postion) {
        // The match is on the title text, not the index, so renaming that entry would make index 3
        // read past headerRight's three entries.
        if (headertitles[postion].equals("品牌推荐")) {
            helper.setGone(R.id.theme_header_action_iv, false);
        } else {
            helper.setGone(R.id.theme_header_action_iv, true);
            helper.setImageResource(R.id.theme_header_action_iv, headerRight[postion]);
        }
        helper.setImageResource(R.id.theme_header_iv, headerIcons[postion]);
        helper.setText(R.id.theme_header_tv, headertitles[postion]);
        helper.setTextColor(R.id.theme_header_tv, context.getResources().getColor(headerColor[postion]));
        helper.setBackgroundColor(R.id.theme_view, context.getResources().getColor(headerColor[postion]));
    }

    /**
     * Null until a flash-sale row has been bound.
     */
    private CountDownThreeView seckill_timeview;

    /**
     * Does nothing before a flash-sale row is bound; spikeTime needs the same three
     * colon-separated parts as last_time.
     */
    public void setCountDownTime(String spikeTime) {
        if (seckill_timeview != null) {
            String[] time = spikeTime.split(":");
            seckill_timeview.onTime("", time[0], time[1], time[2]);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off category callbacks.
     */
    public void setOnClassilyListener(setOnClassilyListener listener) {
        this.listener = listener;
    }
}
