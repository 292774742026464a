@file:JvmName("ThreeButtonDialogs")

package app.dialog

import android.view.View

/**
 * Builds a [ThreeButtonDialog] from Kotlin with named arguments: the header and the body make its
 * text, the first button carries [clickListener1], the second [clickListener2].
 * The body comes last, so that a call with the six plain arguments of the constructor never
 * matches this function.
 */
fun ThreeButtonDialog(
    headerText: String,
    btnText1: String?,
    clickListener1: View.OnClickListener?,
    btnText2: String?,
    clickListener2: View.OnClickListener?,
    bodyText: String
): ThreeButtonDialog =
    ThreeButtonDialog(headerText + bodyText, btnText2, btnText1, clickListener1, clickListener2, null)
