/*
 * A concrete BaseActivity that adds nothing, so it can be instantiated with all inherited
 * behavior.
 */
package com.vivo.pay.base.common.base;

public class BaseCardListActivity extends BaseActivity {
}
