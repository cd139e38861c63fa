/*
 * Stand-in for the support library's dialog builder that this project calls "i". It collects
 * what the callers set and hands it on to a framework AlertDialog ("h").
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class i {
    private final Context context;
    private CharSequence title;
    private Drawable icon;
    private CharSequence message;
    private View view;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private ListAdapter adapter;
    private DialogInterface.OnClickListener itemListener;
    private int checkedItem = -1;
    private boolean cancelable = true;

    public i(Context context) {
        this.context = context;
    }

    public final Context a() {
        return context;
    }

    public final i a(CharSequence title) {
        this.title = title;
        return this;
    }

    public final i a(int titleResId) {
        return a(context.getText(titleResId));
    }

    public final i a(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public final i a(CharSequence text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public final i b(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public final i b(View view) {
        this.view = view;
        return this;
    }

    public final i b(CharSequence message) {
        this.message = message;
        return this;
    }

    /** A list: a click calls the listener with the position and dismisses the dialog. */
    public final i a(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        this.adapter = adapter;
        this.itemListener = listener;
        return this;
    }

    /** A single-choice list with the given item checked, -1 for none. */
    public final i a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        a(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items), listener);
        this.checkedItem = checkedItem;
        return this;
    }

    public final i a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public final h b() {
        final h dialog = new h(context);
        dialog.setTitle(title);
        dialog.setIcon(icon);
        if (message != null) dialog.setMessage(message);
        if (positiveText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        if (negativeText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        if (adapter != null) {
            ListView list = new ListView(context);
            list.setAdapter(adapter);
            if (checkedItem >= 0) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                list.setItemChecked(checkedItem, true);
            }
            list.setOnItemClickListener((parent, row, position, id) -> {
                if (itemListener != null) itemListener.onClick(dialog, position);
                dialog.dismiss();
            });
            dialog.setView(list);
        } else if (view != null) {
            dialog.setView(view);
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
