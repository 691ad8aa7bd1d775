/*
 * A fragment with only a no-argument constructor; it adds nothing to BaseFragment.
 */
package com.i2c.mobile.social;

import com.i2c.mobile.base.fragment.BaseFragment;

public class ContactPickerFragment extends BaseFragment
{

	public ContactPickerFragment()
	{
		super();
	}
}
