/*
 * Binds a list of games to a grid, each cell a square rounded icon above the game name. The cell
 * size is fixed once in the constructor from the screen width. getView reuses cells through a
 * GameGridHolder stored as the view tag, then loads the icon asynchronously with a placeholder and
 * sets the name.
 */
package com.bradavia.android.assistant.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavia.android.assistant.R;
import com.bradavia.android.assistant.entity.response.GameRespEntity;
import com.bradavia.android.assistant.widget.RoundAngleImageView;
import com.tandy.android.fw2.utils.CheckUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 游戏 网格数据适配器
 * 
 */
public class GameGridAdapter extends BaseAdapter
{
    /** 图片加载 */
    private FinalBitmap imageLoader = null;

    /** 上下文 */
    private Context context = null;

    /** 游戏列表 */
    private List<GameRespEntity> entities = null;

    /**
     * Side length in pixels of each square icon, computed once for four columns.
     */
    private int itemSize;

    public GameGridAdapter(Context context, FinalBitmap imageLoader, List<GameRespEntity> list,
            int screenWidth)
    {
        this.context = context;
        this.imageLoader = imageLoader;
        this.entities = list;
        // Takes 30dp of total spacing off the screen width and splits the rest into four; e.g.
        // 1080px at density 3 gives (1080 - 90) / 4 = 247.5, truncated to 247.
        this.itemSize = (int) ((screenWidth - context.getResources().getDisplayMetrics().density * 30) / 4f);
    }

    @Override
    public int getCount()
    {
        return entities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GameGridHolder holder = null;
        if (CheckUtils.isNull(convertView))
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_game_grid_item, null);
            holder = new GameGridHolder();
            holder.image = (RoundAngleImageView) convertView.findViewById(R.id.cr_image);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            // Only newly inflated cells get the square size; recycled cells keep it from their
            // first inflation.
            holder.image.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
            convertView.setTag(holder);
        }
        else
        {
            holder = (GameGridHolder) convertView.getTag();
        }
        // Every field is rebound on each call, not only on inflation, so a recycled cell does not
        // keep showing the previous game.
        GameRespEntity entity = entities.get(position);
        imageLoader.display(holder.image, entity.getImage(),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_img));
        holder.title.setText(entity.getName());
        return convertView;
    }

}
