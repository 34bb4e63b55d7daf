/*
 * Shop row view: a horizontal layout holding a scaled image column and a weighted text area, both
 * filled from engine queries by refresh. The background is fixed once from shopId, while refresh
 * reads the text and image again each time setId or a purchase handler calls it. Images load from
 * GameHelper.assertManager, which must be set first; an unreadable asset leaves the image empty.
 */
package org.pelvilin.findsomething;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One shop row: image and texts from the engine for shop id 0 to 41 (players 0-9, unlock items
 * 10-30, coin packs 31-35, skill rows 36-41 whose view id is the skill index).
 */
public class ShopItemButton extends LinearLayout {
	private final int shopId;
	private final ImageView image;
	private final TextView text;

	/**
	 * shopId chooses which engine queries run; the view id set afterwards matters only to skill
	 * rows.
	 */
	public ShopItemButton(Context context, int id) {
		super(context);
		shopId = id;
		setOrientation(HORIZONTAL);
		setBackground(new BitmapDrawable(getResources(), loadBitmap(NativeInfo.getItemBgFileName(id))));
		image = new ImageView(context);
		// Example: at scale 1.5 the image column is 90 pixels wide, and the text takes the rest
		// through width 0 and weight 1.
		addView(image, new LayoutParams(GameHelper.getPx(60), LayoutParams.MATCH_PARENT));
		text = new TextView(context);
		text.setTextColor(Color.BLACK);
		text.setTextSize(12);
		addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		// The touch listener only dims the row, so clicks still reach the listener the caller
		// sets.
		setOnTouchListener(new ButtonTouchListener(this));
	}

	/**
	 * Callers set the id right after constructing; skill rows take their skill index from it.
	 */
	@Override
	public void setId(int id) {
		super.setId(id);
		// refresh runs here rather than in the constructor because skill rows need their id before
		// any text can be read.
		refresh();
	}

	/**
	 * Reads the texts and the image again, e.g. after a purchase.
	 */
	public void refresh() {
		int id = shopId;
		String s, file;
		// Skill rows use the view id for every skill query but shopId for the image file.
		if (id >= 36) {
			int skill = getId();
			s = NativeInfo.getSkillName(skill) + " Lv" + NativeInfo.getSkillLevel(skill) + "\n"
					+ NativeInfo.getSkillDescription(skill) + "\n" + NativeInfo.getSkillCostCoin(skill);
			file = NativeInfo.getItemFileName(id);
		} else {
			// Players test the unlock state and other items the done state; a done item gets no
			// coin line and the done image.
			boolean done = id < 10 ? NativeInfo.isItemUnlockPlayer(id) : NativeInfo.getItemIsAlreadyDone(id);
			s = (id < 10 ? NativeInfo.getPlayerDescription(id) : NativeInfo.getItemDescription(id)) + "\n"
					+ NativeInfo.getItemNumString(id) + " " + NativeInfo.getItemOperString(id);
			if (!done && NativeInfo.isItemNeedCoin(id))
				s += "\n" + NativeInfo.getItemCoinString(id);
			file = done ? NativeInfo.getItemAlreadyDoneFileName(id) : NativeInfo.getItemFileName(id);
		}
		text.setText(s);
		image.setImageBitmap(loadBitmap(file));
	}

	/** The asset's bitmap, or null when it cannot be read. */
	static Bitmap loadBitmap(String file) {
		try (InputStream in = GameHelper.assertManager.open(file)) {
			// decodeStream gives null for data that is not an image, so a bad asset also ends as
			// an empty image.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
