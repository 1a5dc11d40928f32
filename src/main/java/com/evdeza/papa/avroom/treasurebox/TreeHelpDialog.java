/*
 * Shows a help dialog with fixed rules text: create builds the object and the private constructor
 * displays the dialog at once, so callers have no separate show step and keep no handle to the
 * dialog. The content view is inflated, its close icon dismisses the dialog, and six numbered
 * lines joined by newlines fill the content field.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.feiyou666.tangdou.R;
import com.evdeza.papa.utils.ScreenUtils;

public class TreeHelpDialog {

    private Context context;

    private TreeHelpDialog(Context context) {
        this.context = context;
        show();
    }

    public static TreeHelpDialog create(Context context) {
        return new TreeHelpDialog(context);
    }

    private void show() {
        Dialog dialog = new Dialog(context, R.style.mbasewaitdialog_style);
        View view = View.inflate(context, R.layout.view_dialog_tree_help, null);

        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_content = view.findViewById(R.id.tv_content);
        // The close icon is the only dismiss action set here, and the lambda captures this call's
        // local dialog.
        iv_close.setOnClickListener(v -> dialog.dismiss());
        tv_content.setText(new StringBuilder()
                .append("1、需要有水滴才能浇水，有肥料才能施肥;").append("\n")
                .append("2、点击水滴和肥料后面的按钮可购买水滴或肥料;").append("\n")
                .append("3、浇水和施肥都能获得幸运花，并有可能获得幸运树的馈赠;").append("\n")
                .append("4、获得的馈赠将放入背包;").append("\n")
                .append("5、排行榜为守护幸运树所贡献的能量排序;").append("\n")
                .append("6、进化：每次浇花或施肥都会给幸运树增加进化成神树的能量，能量值满后进化成神树模式。")
                .toString());

        // The dialog is as wide as the screen, and its height follows the length of the text.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }
}
