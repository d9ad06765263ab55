/*
 * Decorates the buttons listed in Constants.THIRD_PARTY_BUTTONS with a marker, in one of three
 * styles chosen in display preferences. The constructor records each button's icon before anything
 * changes, so it must run after the activity's layout is in place. refreshOverlay then restores
 * those icons, clears any earlier decoration and applies the chosen style and colour. Calling it
 * again after a preference change updates the look.
 */
package org.lanvezo.disrootapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.lanvezo.disrootapp.R;

public class DashboardHelper {

    /**
     * Keyed by button view id. Restoring from these stops repeated refreshes from stacking new
     * layers onto an already layered icon.
     */
    private final SparseArray<Drawable> originalIcons = new SparseArray<>();

    private final Activity activity;

    public DashboardHelper(Activity activity) {
        this.activity = activity;
        storeOriginalIcons();
    }

    private int getOverlayColour(int colourIndex) {
        // Index 1 gives gray and 2 gives white. Index 0, or any other value, gives the toolbar's
        // background colour, which assumes that background is a ColorDrawable; with no background
        // it falls back to bg_primary.
        return switch (colourIndex) {
            case 1 -> activity.getColor(R.color.gray);
            case 2 -> activity.getColor(R.color.white);
            default -> {
                ColorDrawable bg = (ColorDrawable) activity.findViewById(R.id.toolbar).getBackground();
                yield bg != null ? bg.getColor() : activity.getColor(R.color.bg_primary);
            }
        };
    }

    private void storeOriginalIcons() {
        for (int id : Constants.THIRD_PARTY_BUTTONS) {
            View btn = activity.findViewById(id);
            if (btn == null) continue;
            ImageView icon = btn.findViewById(R.id.btn_icon);
            // Buttons with no icon view or no drawable are never stored, so every refresh skips
            // them.
            if (icon == null || icon.getDrawable() == null) continue;
            originalIcons.put(id, icon.getDrawable());
        }
        AppLogger.d("DashboardHelper", "stored icons count: " + originalIcons.size());
    }

    public void refreshOverlay() {
        SharedPreferences prefs = activity.getSharedPreferences("displayPrefs", Context.MODE_PRIVATE);
        int style = prefs.getInt("overlayStyle", 0);
        int colourIndex = prefs.getInt("overlayColour", 0);
        int overlayColour = getOverlayColour(colourIndex);

        for (int id : Constants.THIRD_PARTY_BUTTONS) {
            View btn = activity.findViewById(id);
            if (btn == null) continue;
            Drawable original = originalIcons.get(id);
            if (original == null) continue;

            // always reset
            ImageView icon = btn.findViewById(R.id.btn_icon);
            if (icon != null) icon.setImageDrawable(original);
            btn.setBackground(null);
            ImageView btnOverlay = btn.findViewById(R.id.btn_overlay);
            if (btnOverlay != null) btnOverlay.setVisibility(View.GONE);

            // A style outside 0 to 2 leaves only the reset state: the plain icon with no marker.
            switch (style) {
                case 1 -> applyBesideTextOverlay(btn, overlayColour);
                case 2 -> applyBackgroundOverlay(btn, overlayColour);
                case 0 -> applyCornerOverlay(btn, original, overlayColour);
            }
        }

        AppLogger.d("DashboardHelper", "style: " + style + " colourIndex: " + colourIndex + " overlayColour: " + overlayColour);
    }

    private void applyCornerOverlay(View btn, Drawable icon, int overlayColour) {
        // mutate gives this badge its own state, so the tint does not reach other uses of the
        // resource. API 29 and up use BlendModeColorFilter and older versions use the PorterDuff
        // form; both use SRC_IN.
        Drawable badge = activity.getDrawable(R.drawable.ic_3p_overlay_small).mutate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            badge.setColorFilter(new BlendModeColorFilter(overlayColour, BlendMode.SRC_IN));
        } else {
            badge.setColorFilter(overlayColour, PorterDuff.Mode.SRC_IN);
        }

        LayerDrawable layers = new LayerDrawable(new Drawable[]{icon, badge});
        int iconSize = icon.getIntrinsicWidth();
        int badgeSize = iconSize / 4;
        // Places the badge in the bottom-end corner at a quarter of the icon's width. For example,
        // a 96 px icon gets a 24 px badge inset 72 px from the start and the top.
        layers.setLayerInsetRelative(1, iconSize - badgeSize, iconSize - badgeSize, 0, 0);
        layers.setLayerSize(1, badgeSize, badgeSize);

        ImageView btnIcon = btn.findViewById(R.id.btn_icon);
        if (btnIcon != null) btnIcon.setImageDrawable(layers);
    }

    private void applyBesideTextOverlay(View btn, int overlayColour) {
        ImageView overlay = btn.findViewById(R.id.btn_overlay);
        if (overlay == null) return;

        TextView label = btn.findViewById(R.id.btn_label);
        // The marker is a square as tall as the label's text size in pixels, or 30 px when there
        // is no label.
        int textSizePx = label != null ? (int) label.getTextSize() : 30;
        // Converts 8 dp to pixels; for example, 22 px at density 2.75.
        int marginPx = (int) (8 * activity.getResources().getDisplayMetrics().density);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            overlay.setColorFilter(new BlendModeColorFilter(overlayColour, BlendMode.SRC_IN));
        } else {
            overlay.setColorFilter(overlayColour, PorterDuff.Mode.SRC_IN);
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) overlay.getLayoutParams();
        lp.width = textSizePx;
        lp.height = textSizePx;
        lp.setMarginStart(marginPx);
        overlay.setLayoutParams(lp);
        overlay.setVisibility(View.VISIBLE);
    }

    private void applyBackgroundOverlay(View btn, int overlayColour) {
        ImageView btnIcon = btn.findViewById(R.id.btn_icon);
        if (btnIcon == null) return;
        // Assumes the dashboard background is a ColorDrawable.
        int bgColour = ((ColorDrawable) activity.findViewById(R.id.dashboard).getBackground()).getColor();

        // coloured icon shape
        Drawable colouredOverlay = activity.getDrawable(R.drawable.ic_3p_overlay_large).mutate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            colouredOverlay.setColorFilter(new BlendModeColorFilter(overlayColour, BlendMode.SRC_IN));
        } else {
            colouredOverlay.setColorFilter(overlayColour, PorterDuff.Mode.SRC_IN);
        }

        // Non-null here, because refreshOverlay calls this only for buttons that have a stored
        // icon under the same id.
        Drawable original = originalIcons.get(btn.getId());
        int size = original.getIntrinsicWidth();

        // radial gradient to clip bg colour behind icon shape
        GradientDrawable clipLayer = new GradientDrawable();
        clipLayer.setShape(GradientDrawable.OVAL);
        clipLayer.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        clipLayer.setColors(new int[]{bgColour, Color.TRANSPARENT});
        // A radius of half the icon width, 48 px for a 96 px icon, fades from the dashboard colour
        // at the centre to transparent at the edge. It sits between the coloured shape and the
        // icon.
        clipLayer.setGradientRadius(size / 2f);

        // layer order: coloured overlay behind, gradient clip, original icon on top
        LayerDrawable layers = new LayerDrawable(new Drawable[]{colouredOverlay, clipLayer, original});
        // centre all layers
        layers.setLayerInset(0, 0, 0, 0, 0);
        // Only the coloured layer gets a fixed size and centre gravity; the other two fill the
        // size-by-size bounds set below.
        layers.setLayerSize(0, size, size);
        layers.setLayerGravity(0, Gravity.CENTER);
        layers.setLayerInset(1, 0, 0, 0, 0);
        layers.setLayerInset(2, 0, 0, 0, 0);
        layers.setBounds(0, 0, size, size);

        btnIcon.setImageDrawable(layers);
    }
}
