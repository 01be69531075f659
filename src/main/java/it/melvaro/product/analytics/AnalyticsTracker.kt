/*
 * Sends usage events to Firebase Analytics through one wrapper, and every logged call first checks
 * FeatureFlags.isAnalyticsEnabled(). Screen tracking goes straight to setCurrentScreen. The
 * fragment, e-mail flag and document helpers each build a Bundle of string parameters and pass it
 * to trackEvent, the only place events reach logEvent. Event names come from the EventType enum in
 * the companion object, so callers choose an enum constant instead of a raw string. The class
 * keeps no state besides the FirebaseAnalytics instance it is given.
 */
package it.melvaro.product.analytics

import android.app.Activity
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import it.melvaro.product.bean.application.DocumentItemApplicationBean
import it.melvaro.product.config.FeatureFlags
import it.melvaro.product.base.BaseFragment
import it.melvaro.product.base.DetailFragment
import it.melvaro.product.base.ScreenFragment
import it.melvaro.product.base.ToolbarFragment

class AnalyticsTracker(private val analytics: FirebaseAnalytics) {

    /**
     * Uses the activity's simple class name as the screen name and passes null for the screen
     * class override; nothing is sent when analytics is disabled.
     */
    fun trackScreen(activity: Activity) {
        if (FeatureFlags.isAnalyticsEnabled()) {
            analytics.setCurrentScreen(activity, activity::class.simpleName, null)
        }
    }

    /**
     * Every helper below goes through this method, so this flag check also gates them. A null
     * bundle becomes an empty Bundle, so logEvent always gets a parameter object; for example,
     * trackEvent(LOGIN_EVENT) logs "app_login" with no parameters.
     */
    fun trackEvent(event: Events.EventType, bundle: Bundle? = null) {
        if (FeatureFlags.isAnalyticsEnabled()) {
            analytics.logEvent(event.getEventName(), bundle ?: Bundle())
        }
    }

    /**
     * Logs FRAGMENT_EVENT ("app_view") with the list header title and the fragment class name, and
     * the three helpers that follow do the same with the detail, toolbar and screen headers. The
     * Bundle is built before trackEvent checks the flag, so the header getter still runs when
     * analytics is off.
     */
    fun trackListFragment(fragment: BaseFragment<*>) {
        trackEvent(Events.EventType.FRAGMENT_EVENT, Bundle().apply {
            putString("title", fragment.getListHeader().getTitle())
            putString("className", fragment::class.simpleName)
        })
    }

    fun trackDetailFragment(fragment: DetailFragment<*>) {
        trackEvent(Events.EventType.FRAGMENT_EVENT, Bundle().apply {
            putString("title", fragment.getDetailHeader().getTitle())
            putString("className", fragment::class.simpleName)
        })
    }

    fun trackToolbarFragment(fragment: ToolbarFragment<*>) {
        trackEvent(Events.EventType.FRAGMENT_EVENT, Bundle().apply {
            putString("title", fragment.getToolbarHeader().getTitle())
            putString("className", fragment::class.simpleName)
        })
    }

    fun trackScreenFragment(fragment: ScreenFragment<*>) {
        trackEvent(Events.EventType.FRAGMENT_EVENT, Bundle().apply {
            putString("title", fragment.getScreenHeader().getTitle())
            putString("className", fragment::class.simpleName)
        })
    }

    /**
     * The flag arrives already as a string and is stored unchanged under "enable".
     */
    fun trackEmailFlagUpdate(flag: String) {
        trackEvent(Events.EventType.UPDATE_FLAG_EMAIL_EVENT, Bundle().apply { putString("enable", flag) })
    }

    /**
     * Only the document's MIME type is attached, not which document was opened.
     */
    fun trackDocumentOpened(documentItemApplicationBean: DocumentItemApplicationBean) {
        trackEvent(Events.EventType.OPEN_DOCUMENT_EVENT, Bundle().apply {
            putString("mimeType", documentItemApplicationBean.mimeType)
        })
    }

    /**
     * Named companion holding the event and extra-key enums; code in this class reaches them as
     * Events.EventType.
     */
    companion object Events {
        /**
         * Each constant carries the exact name passed to logEvent, so changing a string here
         * changes what is recorded and splits it from events logged under the old name.
         */
        enum class EventType(private val eventName: String) {
            FRAGMENT_EVENT("app_view"),
            LOGIN_EVENT("app_login"),
            APP_MIGRATED("app_migrated"),
            APP_MIGRATED_LOGIN_SUCCESS("app_migrated_login_success"),
            APP_MIGRATED_LOGIN_FAILURE("app_migrated_login_failure"),
            REFRESH_TOKEN_EVENT("refresh_token"),
            LOGOUT_EVENT("app_logout"),
            RECOVER_PASSWORD_EVENT("app_recover_password"),
            RECOVER_SUBSCRIPTION_NUMBER_EVENT("app_subscription_number"),
            RECOVER_PASSWORD_CONFIRM_EVENT("app_confirm_recover_password"),
            UPDATE_PASSWORD_EVENT("app_update_password"),
            UPDATE_PASSWORD_LINK_EVENT("app_update_password_link"),
            UPDATE_USER_EVENT("app_update_user"),
            UPDATE_FLAG_EMAIL_EVENT("app_update_flag_email"),
            UPDATE_ADDRESS_EVENT("app_update_address"),
            OPEN_DOCUMENT_EVENT("app_open_document"),
            TOS_ACCEPTED_EVENT("app_tos_accepted"),
            PRIVACY_ACCEPTED_EVENT("app_privacy_accepted"),
            PRIVACY_UPDATED_EVENT("app_privacy_updated"),
            OTP_REGISTRATION("app_register_otp"),
            OTP_EDIT_USER_INFO_FIRST_EVENT("app_edit_user_info_first"),
            OTP_REGISTER_USER_FOR_OTP_REGISTRATION("app_register_otp_user"),
            OTP_VERIFY_REGISTRATION_LOGIN_WITH_OTP("app_verify_registration_login_with_otp"),
            OTP_EDIT_USER_INFO_SECOND_EVENT("app_edit_user_info_second"),
            OTP_SMS("app_otp_sms"),
            OTP_EMAIL("app_otp_email"),
            OTP_INVALID("app_otp_invalid"),
            OTP_EXPIRED("app_otp_expired"),
            SWITCH("app_switch"),
            SWITCH_DELETE("app_switch_deleted"),
            SWITCH_UPDATED("app_switch_updated"),
            CONFIGURATION_ALERT("app_configuration_alert"),
            WEB_LINK_ERROR("web_link_error"),
            ADD_NOT_DEDUCTED("app_add_not_deducted"),
            ADD_VOLUNTARY_CONTRIBUTION("app_add_voluntary_contribution"),
            ADD_BONUS("app_add_employee_awards"),
            SMART_LOCK_SAVED("smart_lock_saved"),
            SMART_LOCK_UNLOCK("smart_lock_unlock"),
            APP_SHARE_MESSAGE("app_share_message"),
            APP_SECURITY_PROBLEM("app_security_problem"),
            APP_DB_ENCRYPT_MIGRATION("app_db_encrypt_migration"),
            APP_DB_ENCRYPT_MIGRATION_ERROR("app_db_encrypt_migration_error"),
            APP_BENEFICIARIES_EDIT_ERROR("app_update_beneficiaries_error"),
            APP_BENEFICIARIES_EDIT("app_update_beneficiaries"),
            TWOFA_DEVICE_REGISTRATION("twofa_device_registration"),
            TWOFA_GET_QRCODE("twofa_get_qrcode"),
            TWOFA_GET("twofa_get"),
            TWOFA_POST("twofa_post"),
            TWOFA_DEVICE_DELETE("twofa_device_delete"),
            TWOFA_LINK_FISCA("twofa_link_fisca"),
            TWOFA_VALIDATE_PIN("twofa_validate_pin"),
            PUSH_NOTIFICATION_SUBSCRIBE("app_notification_subscribe"),
            PUSH_NOTIFICATION_UNSUBSCRIBE("app_notification_unsubscribe"),
            UPLOAD_DOCS_MAIL_COMPOPER_OPEN("app_upload_docs_mail_composer_open"),
            UPLOAD_DOCS_MAIL_COMPOPER_SEND("app_upload_docs_mail_composer_send"),
            UPLOAD_DOCS_MAIL_COMPOPER_ERROR("app_upload_docs_mail_composer_error"),
            ADVANCE_CLAIM_ACCEPTANCE_POST("advance_claim_acceptance_post"),
            ADVANCE_DEMAND_CREATE_ANTICIPAZIONE_POST("advance_demand_create_anticipazione_post"),
            ADVANCE_DEMAND_RICHIESTA_USCITA_ANTICIPAZIONE_POST("advance_demand_richiesta_uscita_anticipazione_post"),
            PROFILE_DOC_ID_AGGIORNA_DOCUMENTO_IDENTITA_POST("profile_doc_id_aggiorna_documento_identita_post")
            /**
             * This semicolon ends the list of entries and is required before the enum can declare
             * members.
             */
            ;
            fun getEventName(): String = eventName
        }

        /**
         * String keys read through getKey.
         */
        enum class ExtraKey(private val key: String) {
            SEC("sec"),
            URL("url"),
            ID("id");

            fun getKey(): String = key
        }
    }
}
