package com.welrolin.bookstore.Activity;

/**
 * Payment screen for the "paykun" gateway name that Checkout_before may give. No Paykun library
 * is served, so this is PaymentActivity under that name and adds nothing.
 */
public class paykunpaymentactivity extends PaymentActivity {
}
