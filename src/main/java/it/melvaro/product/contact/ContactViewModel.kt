/*
 * Supplies the concrete rows for the contact screen. After inject fills the repository through the
 * application's component, the base class's bindContactSections calls the three build methods with
 * the host activity and the loaded bean. Each method returns a list of ContactListItem rows for
 * one RecyclerView. Office rows carry the registered address, fiscal code, website and social
 * icons, and call center rows carry the phone and web form. The third section is always empty.
 */
package it.melvaro.product.contact

import android.app.Application
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.bean.application.ContactApplicationBean
import it.melvaro.product.strings.Labels
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.ui.web.ExternalLinkOpener
import it.melvaro.product.utils.IntentFactory
import it.previnet.w_argon.R

/**
 * The default argument lets the class be constructed with no arguments.
 */
class ContactViewModel(application: Application = Application()) :
    ContactViewModelBase(application) {
    override fun inject() {
        // Must run before loadContact starts a fetch, since guestRepository is a lateinit field
        // set through this call.
        ProductAppApplication.instance().appComponent().injectContactViewModel(this)
    }

    override fun buildOfficeItems(
        activity: BaseActivity<*>,
        contactBean: ContactApplicationBean
    ): List<ContactListAdapter.ContactListItem> {
        // Strings come from the application instance rather than the activity, so the passed
        // activity is used only inside click actions.
        val app = ProductAppApplication.instance()
        // Each part of the registered office is passed as is, so a missing office or field reaches
        // the placeholder format as null rather than being left out.
        val address = app.getString(
            R.string.placeholder_contact_position,
            contactBean.registeredOffice?.address,
            contactBean.registeredOffice?.zipCode,
            contactBean.registeredOffice?.city,
            contactBean.registeredOffice?.provinceCode
        )

        // List order is display order: title, address, fiscal code, website, then a container of
        // three social icons. The address row shows the same formatted text it hands to the maps
        // intent. Intents are built now, when the list is made, while the website row keeps a
        // lambda that opens the link only on tap. The shown website text has every trailing slash
        // trimmed, so a value ending in // loses both, but the action opens the untrimmed link. A
        // missing link falls back to Labels.resolve, and each social icon builds its intent the
        // same way from its own link.
        return listOf(
            ContactListAdapter.ContactListItem(
                type = ContactListAdapter.ContactItemType.TITLE,
                value = app.getString(R.string.contacts_registered_office),
                iconRes = R.drawable.ic_navigation_menu_home
            ),
            ContactListAdapter.ContactListItem(
                type = ContactListAdapter.ContactItemType.MAPS,
                value = address,
                intent = IntentFactory.mapsIntent(address)
            ),
            ContactListAdapter.ContactListItem(
                type = ContactListAdapter.ContactItemType.DEFAULT,
                label = app.getString(R.string.contacts_fiscal_code),
                value = contactBean.fiscalCode
            ),
            ContactListAdapter.ContactListItem(
                type = ContactListAdapter.ContactItemType.DEFAULT,
                label = app.getString(R.string.contacts_site),
                value = contactBean.webSiteLink?.trimEnd('/'),
                action = {
                    ExternalLinkOpener.LinkOpenerHelper.openLink(
                        contactBean.webSiteLink ?: Labels.resolve(""),
                        activity
                    )
                }
            ),
            ContactListAdapter.ContactListItem(
                type = ContactListAdapter.ContactItemType.CONTAINER,
                label = app.getString(R.string.contacts_social),
                children = listOf(
                    ContactListAdapter.ContactListItem(
                        type = ContactListAdapter.ContactItemType.ICON,
                        intent = IntentFactory.linkIntent(contactBean.facebookLink ?: Labels.resolve("")),
                        iconRes = R.drawable.ic_facebook,
                        iconBackgroundRes = R.color.transparent
                    ),
                    ContactListAdapter.ContactListItem(
                        type = ContactListAdapter.ContactItemType.ICON,
                        intent = IntentFactory.linkIntent(contactBean.twitterLink ?: Labels.resolve("")),
                        iconRes = R.drawable.ic_twitter,
                        iconBackgroundRes = R.color.transparent
                    ),
                    ContactListAdapter.ContactListItem(
                        type = ContactListAdapter.ContactItemType.ICON,
                        intent = IntentFactory.linkIntent(contactBean.youtubeLink ?: Labels.resolve("")),
                        iconRes = R.drawable.ic_youtube,
                        iconBackgroundRes = R.color.transparent
                    )
                )
            )
        )
    }

    override fun buildCallCenterItems(
        activity: BaseActivity<*>,
        contactBean: ContactApplicationBean
    ): List<ContactListAdapter.ContactListItem> {
        val app = ProductAppApplication.instance()

        // The phone row shows the number, dials it through dialIntent on tap and adds the opening
        // hours in parentheses through a format string. The web row shows fixed text and opens
        // emailFormLink through the activity only when tapped. The dial intent and the action fall
        // back to Labels.resolve when a value is missing, while the shown number and hours are
        // passed as they are.
        return listOf(
            ContactListAdapter.ContactListItem(
                type = ContactListAdapter.ContactItemType.TITLE,
                value = app.getString(R.string.contacts_call_center),
                iconRes = R.drawable.ic_call_center
            ),
            ContactListAdapter.ContactListItem(
                type = ContactListAdapter.ContactItemType.DEFAULT,
                label = app.getString(R.string.contacts_phone),
                value = contactBean.callCenter?.phoneNumber,
                intent = IntentFactory.dialIntent(
                    contactBean.callCenter?.phoneNumber ?: Labels.resolve("")
                ),
                parentheses = app.getString(
                    R.string.placeholder_parenthesis_contacts_call,
                    contactBean.callCenter?.openinghoursString
                )
            ),
            ContactListAdapter.ContactListItem(
                type = ContactListAdapter.ContactItemType.DEFAULT,
                label = app.getString(R.string.contacts_email_web),
                value = app.getString(R.string.contacts_go_to_website),
                action = {
                    ExternalLinkOpener.LinkOpenerHelper.openLink(
                        contactBean.emailFormLink ?: Labels.resolve(""),
                        activity
                    )
                }
            )
        )
    }

    override fun buildExtraItems(
        activity: BaseActivity<*>,
        contactBean: ContactApplicationBean
    ): List<ContactListAdapter.ContactListItem> {
        // The empty list still goes through updateItems together with the third card container, so
        // this section is bound like the others but holds no rows.
        return ArrayList() // In questo caso non abbiamo altre sezioni
    }
}
