package util

import com.tordavel.data.User

object Helpers {

    /**
     * True while the shared user is a guest (empty uniqueId), so a screen asks for sign-in first.
     */
    fun needsLogin(user: User.Companion): Boolean = user.shared.profile.isGuest
}
