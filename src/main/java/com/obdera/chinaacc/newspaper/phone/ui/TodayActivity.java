/*
 * Activity with no members of its own; all its behaviour comes from BaseActivity.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import com.obdera.chinaacc.newspaper.phone.base.BaseActivity;

public class TodayActivity extends BaseActivity{

}
