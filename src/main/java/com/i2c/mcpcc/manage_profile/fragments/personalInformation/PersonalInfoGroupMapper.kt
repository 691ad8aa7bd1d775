/*
 * Maps a profile group id to its review layout and its edit screen, and falls back to personal
 * details for any other id.
 */
package com.i2c.mcpcc.manage_profile.fragments.personalInformation

import com.i2c.mcpcc.lascoV32.R

/**
 * The screens of a profile field group: personal details (group 9988501), mailing address
 * (9988502) and billing address (9988503). The review screen lists the group's fields in its review
 * list and Edit goes back to the group's edit screen.
 */
object PersonalInfoGroupMapper {

    /**
     * Any other id, including null, falls to the personal details review. For example, "123" gives
     * profileInfoReviewDynamic.
     */
    fun getReviewLayoutId(groupFieldId: String?): Int = when (groupFieldId) {
        "9988502" -> R.id.profileMailingDetailReviewDynamic
        "9988503" -> R.id.profileBillingDetailReviewDynamic
        else -> R.id.profileInfoReviewDynamic
    }

    /**
     * The screen id is the edit class's simple name, so renaming one of those classes changes the
     * returned value.
     */
    fun getEditVcId(groupFieldId: String?): String = when (groupFieldId) {
        "9988502" -> EditMailingAddress::class.java.simpleName
        "9988503" -> EditBillingAddress::class.java.simpleName
        else -> EditPersonalInfo::class.java.simpleName
    }
}
