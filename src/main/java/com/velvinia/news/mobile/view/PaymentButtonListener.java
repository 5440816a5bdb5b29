/*
 * Click listener for the payment timer view's button that chooses a callback from the time left:
 * the re-buy listener once time has run out, otherwise the payment listener.
 */
package com.velvinia.news.mobile.view;

import android.view.View;

class PaymentButtonListener implements View.OnClickListener {

    final PaymentTimerView owner;

    PaymentButtonListener(final PaymentTimerView owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // A remaining time of zero or less, including negative values, counts as expired. Either
        // listener may be null, and then the click does nothing.
        if (this.owner.getRemainTime() <= 0L) {
            if (this.owner.getOnReBuyListener() != null)
                this.owner.getOnReBuyListener().onClick(v);
        }
        else if (this.owner.getOnPaymentListener() != null)
            this.owner.getOnPaymentListener().onClick(v);
    }

}
