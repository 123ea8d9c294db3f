// Stand-in for the floating action menu library (not served by the registry): a main button that
// opens one mini button per item of the menu named by the layout's "options" attribute.
package com.github.ag.floatingactionmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

public class OptionsFabLayout extends LinearLayout {

    public interface OnMiniFabSelectedListener {
        void onMiniFabSelected(MenuItem fabItem);
    }

    private final LinearLayout miniFabs;
    private OnClickListener mainFabOnClickListener;
    private OnMiniFabSelectedListener miniFabSelectedListener;

    public OptionsFabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionsFabLayout);
        Menu menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(a.getResourceId(R.styleable.OptionsFabLayout_options, 0), menu);
        a.recycle();

        miniFabs = new LinearLayout(context);
        miniFabs.setOrientation(VERTICAL);
        miniFabs.setVisibility(GONE);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            Button miniFab = new Button(context);
            miniFab.setText(item.getTitle());
            miniFab.setTextColor(Color.WHITE);
            miniFab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (miniFabSelectedListener != null)
                        miniFabSelectedListener.onMiniFabSelected(item);
                }
            });
            miniFabs.addView(miniFab);
        }
        addView(miniFabs);

        Button mainFab = new Button(context);
        mainFab.setText("Menu");
        mainFab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOptionsMenuOpened())
                    miniFabs.setVisibility(VISIBLE);
                else if (mainFabOnClickListener != null)
                    mainFabOnClickListener.onClick(v);
            }
        });
        addView(mainFab);
    }

    public void setMiniFabsColors(int... colorResIds) {
        for (int i = 0; i < colorResIds.length && i < miniFabs.getChildCount(); i++)
            miniFabs.getChildAt(i).setBackgroundColor(ContextCompat.getColor(getContext(), colorResIds[i]));
    }

    public void setMainFabOnClickListener(OnClickListener listener) {
        mainFabOnClickListener = listener;
    }

    public void setMiniFabSelectedListener(OnMiniFabSelectedListener listener) {
        miniFabSelectedListener = listener;
    }

    public boolean isOptionsMenuOpened() {
        return miniFabs.getVisibility() == VISIBLE;
    }

    public void closeOptionsMenu() {
        miniFabs.setVisibility(GONE);
    }
}
