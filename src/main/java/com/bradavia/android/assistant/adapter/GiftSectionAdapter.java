/*
 * Shows gift entities as rows with an icon, names, an optional price, a type badge and a
 * remaining-stock bar. It also acts as a SectionIndexer keyed by the first character of each
 * item's index string. The section arrays are derived from the items only inside
 * notifyDataSetChanged, so they stay empty until the first notification.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.BaseGiftRespEntity;
import com.bradavia.android.assistant.widget.RoundAngleImageView;
import com.tandy.android.fw2.utils.AppUtils;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 礼包列表适配器，带分组
 */

public class GiftSectionAdapter extends ArrayListAdapter<BaseGiftRespEntity>
        implements SectionIndexer {
    private FinalBitmap            bitmapUtil;
    /**
     * Start position of each section in the item list, ascending and beginning with 0 once any
     * items exist. It runs parallel to sectionLetters.
     */
    private int[]                  sectionPositions = new int[] {};
    /**
     * Letter for each section, with the same length and order as sectionPositions, returned as the
     * indexer's section objects.
     */
    private Character[]            sectionLetters   = new Character[] {};
    private int                    layoutResId      = 0;
    private int                    titleMaxWidth    = 0;
    private int                    screenWidth      = 0;

    public GiftSectionAdapter(Context context, FinalBitmap bitmapUtil,
            int layoutResId) {
        super(context);

        this.bitmapUtil = bitmapUtil;
        this.layoutResId = layoutResId;
        this.screenWidth = AppUtils.getScreenWidth();
        // The title cap for priced rows is the screen width minus 175 dp in pixels. For example, a
        // 1080 px screen at density 2.0 gives 1080 - 350 = 730 px.
        this.titleMaxWidth = (int) (this.screenWidth - 175
                * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Takes each section's first item. The first character of its index becomes the letter, and an
     * empty index gives 'A' at position 0 and '#' elsewhere, as buildSectionPositions chose. It
     * must run after buildSectionPositions, because it indexes items through the new positions.
     */
    private Character[] buildSectionLetters() {
        Character[] letters = new Character[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            if (CheckUtils.isEmpty(getItems()
                    .get(sectionPositions[i]).getIndex())) {
                if (sectionPositions[i] == 0) {
                    letters[i] = 'A';
                } else {
                    letters[i] = '#';
                }
            } else {
                letters[i] = getItems().get(sectionPositions[i])
                        .getIndex().charAt(0);
            }
        }

        return letters;
    }

    /**
     * Walks the items once and opens a new section at each item whose index is empty or starts
     * with a character other than the current letter. For example, the indexes "Apple", "Ant", "",
     * "", "Bee" give positions 0, 2, 3, 4, since an empty index always opens a new section.
     */
    private int[] buildSectionPositions() {
        int[] positions = new int[] {};
        // With no items, both arrays end up empty, so getSections returns an empty array.
        if (getItems().size() == 0) {
            return positions;
        }

        List<Integer> sectionList = new ArrayList<Integer>();
        char sectionLetter = CheckUtils.isEmpty(getItems().get(0)
                .getIndex()) ? 'A' : getItems().get(0)
                .getIndex().charAt(0);

        sectionList.add(0);
        for (int i = 1; i < getItems().size(); i++) {
            if (CheckUtils.isEmpty(getItems().get(i).getIndex())
                    || getItems().get(i).getIndex().charAt(0) != sectionLetter) {
                sectionLetter = CheckUtils.isEmpty(getItems().get(i)
                        .getIndex()) ? '#' : getItems().get(i)
                        .getIndex().charAt(0);
                sectionList.add(i);
            }
        }

        positions = new int[sectionList.size()];
        for (int i = 0; i < sectionList.size(); i++) {
            positions[i] = sectionList.get(i);
        }

        return positions;
    }

    /**
     * Compares the requested section with each letter by character code, because the Character is
     * unboxed against the int. For example, section 66 matches 'B'. A match returns that section's
     * start plus one, and no match returns -1.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < sectionLetters.length; i++) {
            if (sectionLetters[i] == section) {
                return sectionPositions[i] + 1;
            }
        }
        return -1;
    }

    /**
     * Returns the section just before the first start that lies beyond the position. With starts
     * 0, 2, 3, 4, position 1 gives 0 and position 9 gives 3. With no sections the result is -1.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rtnConvertView = null;
        GiftSectionHolder sectionHolder = null;
        // 每次都重新创建视图，不复用convertView
        if (CheckUtils.isNull(null)) {
            rtnConvertView = LayoutInflater.from(getContext()).inflate(
                    layoutResId, null);
            sectionHolder = new GiftSectionHolder();
            sectionHolder.image = (RoundAngleImageView) rtnConvertView
                    .findViewById(R.id.iv_icon);
            sectionHolder.name = (TextView) rtnConvertView
                    .findViewById(R.id.tv_detail);
            sectionHolder.title = (TextView) rtnConvertView
                    .findViewById(R.id.tv_title);
            sectionHolder.badge = (ImageView) rtnConvertView
                    .findViewById(R.id.iv_badge);
            sectionHolder.progress = (ProgressBar) rtnConvertView
                    .findViewById(R.id.pb_progress);
            sectionHolder.countText = (TextView) rtnConvertView
                    .findViewById(R.id.tv_text);
            sectionHolder.priceText = (TextView) rtnConvertView
                    .findViewById(R.id.tv_price);

            rtnConvertView.setTag(sectionHolder);
        } else {
            rtnConvertView = convertView;
            sectionHolder = (GiftSectionHolder) rtnConvertView.getTag();
        }

        BaseGiftRespEntity giftRespEntity = getItem(position);

        this.bitmapUtil.display(sectionHolder.image, giftRespEntity.getImage(),
                BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.default_image_gift));
        sectionHolder.title.setText(giftRespEntity.getgName());
        sectionHolder.name.setText(giftRespEntity.getName());
        
        // Price stays 0 when the string is not an integer, and Integer.parseInt also throws
        // NumberFormatException for null. So such prices, like zero or negative ones, hide the
        // price view.
        int price = 0;
        String priceString = giftRespEntity.getPrice();
        try {
            price = Integer.parseInt(priceString);
        } catch(NumberFormatException e) {
            Log.d(GiftSectionAdapter.class.getSimpleName(), "价格为非整型的字符串");
        }
        
        // A shown price caps the title at titleMaxWidth to leave room for it. Otherwise the cap is
        // the full screen width.
        if(price > 0) {
            sectionHolder.priceText.setVisibility(View.VISIBLE);
            sectionHolder.priceText.setText(priceString);
            sectionHolder.title.setMaxWidth(this.titleMaxWidth);
        } else {
            sectionHolder.priceText.setVisibility(View.GONE);
            sectionHolder.title.setMaxWidth(this.screenWidth);
        }

        int type = giftRespEntity.getType();
        if (type == 1) {
            sectionHolder.badge.setVisibility(View.VISIBLE);
            sectionHolder.badge.setImageResource(R.drawable.ic_gift_badge_common);
        } else if (type == 2) {
            sectionHolder.badge.setVisibility(View.VISIBLE);
            sectionHolder.badge.setImageResource(R.drawable.ic_gift_badge_festival);
        } else {
            sectionHolder.badge.setVisibility(View.GONE);
        }

        int total = giftRespEntity.getCount();
        int surplus = giftRespEntity.getSurCount();
        // Remaining share as a whole percent, rounded down by integer division: 37 left of 120
        // gives 3700 / 120 = 30. A zero total leaves it at 0 instead of dividing by zero.
        int percent = 0;
        if (total != 0)
            percent = surplus * 100 / total;
        sectionHolder.progress.setProgress(percent);
        // The percent is passed as the format argument of the gift_text string resource.
        sectionHolder.countText
                .setText(getContext().getString(R.string.gift_text, percent));

        return rtnConvertView;
    }

    /**
     * The sections are rebuilt before observers are notified, so anything reading the indexer
     * during that notification sees the new arrays. Inserts through prependItems and
     * appendItems reach here through the posted notifiers.
     */
    @Override
    public void notifyDataSetChanged() {
        sectionPositions = buildSectionPositions();
        sectionLetters = buildSectionLetters();
        super.notifyDataSetChanged();
    }
}
