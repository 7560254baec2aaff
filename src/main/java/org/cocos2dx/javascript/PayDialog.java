/*
 * The whole layout is built once in the constructor from GameActivity's static settings: one
 * button per allpayMoney entry, then, when freeChargeNum is true, a number field and an OK button
 * as the last two children. Every accepted choice ends in pay, which writes the amount to the
 * static m_payNum and m_payMoneyNum, calls paySdk with it and closes the dialog.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Offers the amounts of GameActivity.initPay and, while freeChargeNum, an amount of the player's
 * own within minPayMoney..maxPayMoney. A chosen amount is paid through paySdk.
 */
public class PayDialog extends Dialog {
    private final GameActivity activity;

    public PayDialog(GameActivity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (Double money : GameActivity.allpayMoney) {
            // intValue truncates, so an entry of 10.9 shows and pays 10.
            final int amount = money.intValue();
            Button button = new Button(activity);
            button.setText(String.valueOf(amount));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay(amount);
                }
            });
            layout.addView(button);
        }
        if (GameActivity.freeChargeNum) {
            final EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            layout.addView(input);
            Button confirm = new Button(activity);
            confirm.setText(android.R.string.ok);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int amount;
                    try {
                        amount = Integer.parseInt(input.getText().toString());
                    } catch (NumberFormatException e) {
                        // -1 stands for empty or unparsable text, including numbers beyond int
                        // range, so the range check below refuses it whenever minPayMoney is above
                        // -1.
                        amount = -1;
                    }
                    // Both bounds are inclusive: with limits 5 and 50000, 5 and 50000 pass, while
                    // 50001 shows the toast 5-50000 and leaves the dialog open.
                    if (amount < GameActivity.minPayMoney || amount > GameActivity.maxPayMoney) {
                        Toast.makeText(getContext(), GameActivity.minPayMoney + "-" + GameActivity.maxPayMoney,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    pay(amount);
                }
            });
            layout.addView(confirm);
        }
        setContentView(layout);
    }

    private void pay(int amount) {
        GameActivity.m_payNum = String.valueOf(amount);
        GameActivity.m_payMoneyNum = amount;
        activity.paySdk(GameActivity.m_payNum);
        dismiss();
    }
}
