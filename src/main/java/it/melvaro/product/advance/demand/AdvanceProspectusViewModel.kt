/*
 * Drives the advance prospectus screen: loadAdvance fetches the advance data into
 * applicationLiveData, and the fragment's views are then filled from that bean. A host calls
 * setupViews first, to attach empty list adapters and the westfund info card, and then
 * setupAdvanceSections once data is present. That method picks the motivation list by fragment
 * tag, shows the pending-demand and web-only cards, and switches the empty and incomplete states.
 * The enablement checks combine FeatureFlags motivation flags, reordered per build flavour, with
 * the bean's canAnticipate values and whether a demand is pending. The three lateinit text fields
 * are shared state: each card setup overwrites them, and link taps read them back later.
 */
package it.melvaro.product.advance.demand

import android.app.Application
import android.content.DialogInterface
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import it.melvaro.product.ProductAppApplication
import it.melvaro.product.ViewIds
import it.melvaro.product.analytics.TabRegistry
import it.melvaro.product.analytics.NavigationPage
import it.melvaro.product.bean.DefaultBean
import it.melvaro.product.bean.application.DocumentItemApplicationBean
import it.melvaro.product.bean.application.advance.prospectuses.AdvanceApplicationBean
import it.melvaro.product.bean.application.advance.prospectuses.AdvanceProspectusToDemandArgsBean
import it.melvaro.product.bean.application.basebean.ApplicationBean
import it.melvaro.product.bean.application.basebean.SimpleSpannableText
import it.melvaro.product.bean.db.DocumentItemRealmBean
import it.melvaro.product.config.FeatureFlags
import it.melvaro.product.mapping.advance.AdvanceItemMapper
import it.melvaro.product.repositories.AdvanceRepository
import it.melvaro.product.repositories.DocumentsRepository
import it.melvaro.product.repositories.UserRepository
import it.melvaro.product.ui.advance.prospectuses.AdvanceProspectusAdapter
import it.melvaro.product.ui.advance.prospectuses.AdvanceProspectusAdapter.AdvanceProspectusItem
import it.melvaro.product.ui.advance.prospectuses.home.HomeAdvanceFragment
import it.melvaro.product.ui.advance.prospectuses.medical.MedicalAdvanceFragment
import it.melvaro.product.ui.advance.prospectuses.other.OtherAdvanceFragment
import it.melvaro.product.ui.advance.prospectuses.renovation.RenovationAdvanceFragment
import it.melvaro.product.base.BaseActivity
import it.melvaro.product.base.BaseViewModel2
import it.melvaro.product.base.ContactViewListener
import it.melvaro.product.base.DemandActions
import it.melvaro.product.ui.web.ExternalLinkOpener
import it.melvaro.product.utils.DialogUtils
import it.previnet.w_argon.BuildConfig
import it.previnet.w_argon.R
import javax.inject.Inject

/**
 * The default argument lets a no-argument constructor build a plain Application instance; the
 * injected fields stay unset until inject() runs.
 */
class AdvanceProspectusViewModel @JvmOverloads constructor(
    application: Application = Application()
) : BaseViewModel2(application),ContactViewListener, DemandActions {

    /**
     * This is the source of the data that loadAdvance fetches; it is lateinit, so it must be
     * injected before any fetch.
     */
    @Inject
    lateinit var advanceRepository: AdvanceRepository
    @Inject
    lateinit var userRepository :UserRepository
    /**
     * setupViews, setupDemandOnlyByWeb and showDemandOnlyByWeb each overwrite these three texts.
     * The click handlers read advanceSpannableLinkText when tapped, not when built, so a link
     * opens whatever value the last writer stored.
     */
    lateinit var advanceWholeText : String
    lateinit var advanceSpanText : String
    lateinit var advanceSpannableLinkText : String

    /**
     * Demand Repositories
     */
    @Inject
    override lateinit var documentsRepository: DocumentsRepository

    /**
     * This holds the same instance as loadingLiveData, so enabledLiveData2 reports the loading
     * state rather than a separate value.
     */
    private var enabledLiveData: MutableLiveData<Boolean> = loadingLiveData

    /**
     * Resolved once from the application's resources when the view model is created.
     */
    override val title:String = ProductAppApplication.application().getString(R.string.fragment_advance_title)

    private val defaultMotivationOrder: Array<Int> = arrayOf()

    override val enabledLiveData2: MutableLiveData<Boolean>
        get() = enabledLiveData

    /**
     * Flags from advanceMotivations() are indexed through this order. For the northfund flavour
     * the last branch is taken, giving 0,1,2,3: medical reads flag 0, home 1, renovation 2, other
     * 3.
     */
    private fun getMotivationOrder(): Array<Int>{
        // For westfund the order is rotated: medical reads flag 1, home flag 2, renovation flag 3
        // and other flag 0.
        return if(BuildConfig.FLAVOR == "eastfund"){
            arrayOf(0,1,2,3)
        } else if(BuildConfig.FLAVOR == "westfund"){
            arrayOf(1,2,3,0)
        } else {
            arrayOf(0,1,2,3)
        }
    }


    /**
     * Returns null when the bean is not an AdvanceApplicationBean (for example DefaultBean.NULL,
     * or nothing loaded yet) or has no otherMotivation; setupAdvanceSections turns null into an
     * empty list.
     */
    private fun getOtherMotivationItems(): List<AdvanceProspectusItem>? {
        var motivationItems : List<AdvanceProspectusItem>? = null
        motivationItems = (applicationLiveData.value as? AdvanceApplicationBean)?.otherMotivation?.let {
            AdvanceItemMapper.toMotivationItems(
                it
            )
        }
        return motivationItems
    }

    private fun getRenovationMotivationItems(): List<AdvanceProspectusItem>? {
        var motivationItems : List<AdvanceProspectusItem>? = null
        motivationItems = (applicationLiveData.value as? AdvanceApplicationBean)?.renovationMotivation?.let {
            AdvanceItemMapper.toMotivationItems(
                it
            )
        }
        return motivationItems
    }

    private fun getDemandPendingBarcodeText(): String{
        return ProductAppApplication.application().getString(R.string.advance_prospectuses_is_demand_pending_barcode_text)
    }

    /**
     * True only when the advancePending state text equals the name of RICHIESTA_USCITA_IN_CORSO. A
     * missing bean, pending part or state gives false, since null never equals a non-null name.
     */
    private fun isDemandPending():Boolean{
        return (applicationLiveData.value as? AdvanceApplicationBean)?.advancePending?.statoRichiestaUscita.equals(AdvanceApplicationBean.Companion.StatoRichiestaUscita.RICHIESTA_USCITA_IN_CORSO.name)
    }

    /**
     * All three conditions must hold. Example for westfund: home reads flag index
     * getMotivationOrder()[1] = 2, so with flags [true, true, false, true] home is off even when
     * canAnticipate is true. A pending demand turns off every motivation.
     */
    fun isHomeAnticipateEnabled(): Boolean {
        return (FeatureFlags.current.advanceMotivations()[getMotivationOrder()[1]] == true && canAnticipateHome() && !isDemandPending())
    }

    fun isMedicalAnticipateEnabled(): Boolean {
        return (FeatureFlags.current.advanceMotivations()[getMotivationOrder()[0]] == true && canAnticipateMedical() && !isDemandPending())
    }

    fun isRenovationAnticipateEnabled(): Boolean {
        return (FeatureFlags.current.advanceMotivations()[getMotivationOrder()[2]] == true && canAnticipateRenovation() && !isDemandPending())
    }

    fun isOtherAnticipateEnabled(): Boolean {
        return (FeatureFlags.current.advanceMotivations()[getMotivationOrder()[3]] == true && canAnticipateOther() && !isDemandPending())
    }

    /**
     * Each canAnticipate helper falls back to false when the bean, the motivation or its
     * canAnticipate value is missing, so an unloaded screen treats every motivation as not
     * anticipable.
     */
    private fun canAnticipateHome(): Boolean {
        return (applicationLiveData.value as? AdvanceApplicationBean)?.homeMotivation?.canAnticipate?:false
    }

    private fun canAnticipateMedical(): Boolean {
        return (applicationLiveData.value as? AdvanceApplicationBean)?.medicalMotivation?.canAnticipate?:false
    }

    private fun canAnticipateOther(): Boolean {
        return (applicationLiveData.value as? AdvanceApplicationBean)?.otherMotivation?.canAnticipate?:false
    }

    private fun canAnticipateRenovation(): Boolean {
        return (applicationLiveData.value as? AdvanceApplicationBean)?.renovationMotivation?.canAnticipate?:false
    }

    /**
     * Returns null when the bean or homeMotivation is missing; otherwise it returns the items
     * AdvanceItemMapper builds from that motivation.
     */
    fun  getHomeMotivationItems(): List<AdvanceProspectusItem>? {
        var motivationItems :List<AdvanceProspectusItem>? = null
        motivationItems = (applicationLiveData.value as? AdvanceApplicationBean)?.homeMotivation?.let {
            AdvanceItemMapper.toMotivationItems(
                it
            )
        }
        return motivationItems
    }

    fun getMedicalMotivationItems(): List<AdvanceProspectusItem>? {
        var motivationItems : List<AdvanceProspectusItem>? = null
        motivationItems = (applicationLiveData.value as? AdvanceApplicationBean)?.medicalMotivation?.let {
            AdvanceItemMapper.toMotivationItems(
                it
            )
        }
        return motivationItems
    }

    /**
     * Must run before setupAdvanceSections, which casts both lists' adapters to
     * AdvanceProspectusAdapter. Both lists start empty and are filled later through submit.
     */
    fun setupViews(activity: BaseActivity<*>, v: View, icon: Any?) {
        v.findViewById<RecyclerView>(ViewIds.advanceList).apply {
            isNestedScrollingEnabled = false
            adapter = AdvanceProspectusAdapter(mutableListOf())
            layoutManager = LinearLayoutManager(v.context, RecyclerView.VERTICAL, false)
        }
        v.findViewById<RecyclerView>(ViewIds.motivationList).apply {
            isNestedScrollingEnabled = false
            adapter = AdvanceProspectusAdapter(mutableListOf())
            layoutManager = LinearLayoutManager(v.context, RecyclerView.VERTICAL, false)
        }

        // The icon is applied only if it is an Int (a drawable resource id); null or any other
        // type leaves the current image untouched.
        val iconDrawable = icon as? Int
        if (iconDrawable != null) {
            v.findViewById<ImageView>(ViewIds.advanceIcon).setImageResource(iconDrawable)
        }


        // Only westfund shows the info card here; other flavours keep the visibility the layout
        // gives it.
        if(BuildConfig.FLAVOR == "westfund"){
            v.findViewById<MaterialCardView>(ViewIds.advanceInfoCard).visibility = View.VISIBLE
            val application = ProductAppApplication.application()
            advanceWholeText = application.getString(R.string.advance_whole_text)
            advanceSpanText = application.getString(R.string.advance_span_text)
            advanceSpannableLinkText = application.getString(R.string.advance_spannable_link_text)
            val spannableString = SpannableString(advanceWholeText)
            // The span covers the first occurrence of the span text. Example: whole text "Read
            // more here" and span text "here" give iStart 10 and iEnd 14. If the span text is
            // absent, indexOf returns -1 and setSpan rejects the range, so the two strings must
            // match.
            val iStart = spannableString.toString().indexOf(advanceSpanText)
            val iEnd = iStart + advanceSpanText.length
            // The handler reads the advanceSpannableLinkText field on each tap, so a later write
            // to that field changes the link target.
            spannableString.setSpan(object : ClickableSpan(){
                override fun onClick(widget: View) {
                    ExternalLinkOpener.openLink(advanceSpannableLinkText, activity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }, iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            v.findViewById<TextView>(ViewIds.advanceInfoText).setText(spannableString)
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan,
            // and the link would not respond.
            v.findViewById<TextView>(ViewIds.advanceInfoText).setMovementMethod(
                LinkMovementMethod.getInstance()
            )
            // A transparent highlight hides the background colour the TextView paints over a
            // pressed link.
            v.findViewById<TextView>(ViewIds.advanceInfoText).highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * Expects setupViews to have run on the same view. DefaultBean.NULL, posted by loadAdvance's
     * second callback, switches to the empty state. A null value (nothing loaded yet) does not
     * equal it, so it takes the populated branch, where every lookup yields empty or false.
     */
    fun setupAdvanceSections(baseActivity: BaseActivity<*>, v: View, tag: String?) {
        if (applicationLiveData.value == DefaultBean.NULL){
            v.findViewById<LinearLayout>(ViewIds.advanceContainer).visibility = View.GONE
            v.findViewById<LinearLayout>(ViewIds.motivationContainer).visibility = View.GONE
            v.findViewById<LinearLayout>(ViewIds.emptyContainer).visibility = View.VISIBLE
        } else {
            v.findViewById<LinearLayout>(ViewIds.advanceContainer).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(ViewIds.motivationContainer).visibility = View.VISIBLE
            v.findViewById<LinearLayout>(ViewIds.emptyContainer).visibility = View.GONE
            (v.findViewById<RecyclerView>(ViewIds.advanceList).adapter as AdvanceProspectusAdapter).submit(
                AdvanceItemMapper.toAdvanceItems(
                    this
                )
            )
            // With demands enabled, tag must be non-null or the !! throws. The pending card is set
            // up before the web card, and the when block below writes webDemandCard again for the
            // Other tag, so the last write wins.
            if (FeatureFlags.current.isDemandEnabled()) {
                val barcode =
                    (applicationLiveData.value as? AdvanceApplicationBean)?.advancePending?.barcode
                showPendingBarcode(baseActivity, v, barcode)
                setupDemandOnlyByWeb(baseActivity, tag!!, v)
            }
            var motivationItems: List<AdvanceProspectusItem>? = null
            // The tag is compared with fragment class simple names; any other tag, including null,
            // falls back to the other-motivation items.
            when (tag) {
                MedicalAdvanceFragment::class.simpleName -> {
                    // The not-anticipable notice is only switched on here; this method never hides
                    // it again.
                    if (!canAnticipateMedical())
                        v.findViewById<RelativeLayout>(ViewIds.notAnticipableLayout).visibility = View.VISIBLE
                    motivationItems = getMedicalMotivationItems()
                }
                HomeAdvanceFragment::class.simpleName -> {
                    if (!canAnticipateHome())
                        v.findViewById<RelativeLayout>(ViewIds.notAnticipableLayout).visibility = View.VISIBLE
                    motivationItems = getHomeMotivationItems()
                }
                RenovationAdvanceFragment::class.simpleName -> {
                    if (!canAnticipateRenovation())
                        v.findViewById<RelativeLayout>(ViewIds.notAnticipableLayout).visibility = View.VISIBLE
                    motivationItems = getRenovationMotivationItems()
                }
                OtherAdvanceFragment::class.simpleName -> {
                    if (!canAnticipateOther())
                        v.findViewById<RelativeLayout>(ViewIds.notAnticipableLayout).visibility = View.VISIBLE
                    // For the Other tag, the south, lake and hill flavours show the card even when
                    // demands are disabled, in which case its text is not set on this path.
                    if (BuildConfig.FLAVOR == "southfund") {
                        v.findViewById<MaterialCardView>(ViewIds.webDemandCard).visibility = View.VISIBLE
                    } else if(BuildConfig.FLAVOR == "lakefund") {
                        v.findViewById<MaterialCardView>(ViewIds.webDemandCard).visibility = View.VISIBLE
                    } else if(BuildConfig.FLAVOR == "hillfund") {
                        v.findViewById<MaterialCardView>(ViewIds.webDemandCard).visibility = View.VISIBLE
                    } else {
                        v.findViewById<MaterialCardView>(ViewIds.webDemandCard).visibility = View.GONE
                    }
                    motivationItems = getOtherMotivationItems()
                }
                else -> {
                    // Unknown tags also list the other-motivation items, but they skip the
                    // not-anticipable check and the web card.
                    motivationItems = getOtherMotivationItems()
                }
            }

            (v.findViewById<RecyclerView>(ViewIds.motivationList).adapter as AdvanceProspectusAdapter).submit(
                motivationItems ?: emptyList()
            )

            (applicationLiveData.value as? AdvanceApplicationBean)?.let {
                // The layout is shown only with the feature on and a positive count; a
                // numAdvanceIncomplete of 0 or null hides it. Nothing here runs when the bean is
                // not an AdvanceApplicationBean, so the layout keeps its previous state.
                if (FeatureFlags.current.isIncompleteAdvanceEnabled()
                    && (it.numAdvanceIncomplete != null) && (it.numAdvanceIncomplete > 0)) {
                    v.findViewById<RelativeLayout>(ViewIds.incompleteAdvanceLayout).visibility = View.VISIBLE
                } else {// incompleta visibility
                    v.findViewById<RelativeLayout>(ViewIds.incompleteAdvanceLayout).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds the acceptance page's arguments from the loaded bean. Each !! throws if the bean is
     * not an AdvanceApplicationBean or a used field is null. The advance item always comes from
     * otherMotivation, whatever the current tab.
     */
    fun sendDemandAcceptanceIntent():NavigationPage {
        val advanceData = (applicationLiveData.value as? AdvanceApplicationBean)!!
        val advanceDemandData = AdvanceProspectusToDemandArgsBean()
        advanceDemandData.setPosizioneAmount(advanceData.positionAmount!!)
        advanceDemandData.firstSubscriptionDate = advanceData.firstSubscriptionDate!!
        advanceDemandData.setAdvanceItem(advanceData.otherMotivation!!)
        advanceDemandData.lastUpdate = advanceData.lastUpdate!!

        // The arguments are stored on the intent that TabRegistry keeps for
        // ADVANCE_DEMAND_ACCEPTANCE, and the page is returned for the caller to navigate to. The
        // entry must exist (!!). If intent() is null, both calls are skipped and no arguments are
        // stored. Removing the extra first drops any arguments left from an earlier call.
        return NavigationPage.ADVANCE_DEMAND_ACCEPTANCE.also {
            val registry = TabRegistry
            val entry = registry.getTabStates()[it]!!
            entry.intent()?.removeExtra(registry.argsExtraKey())
            entry.intent()?.putExtra(
                registry.argsExtraKey(),
                advanceDemandData // AdvanceProspectusToDemandArgsBean
            )
        }
    }

    /**
     * Demand Customisations
     */
    fun setupDemandCard(baseActivity: BaseActivity<*>, v: View, barcode:String?) {
        // Reached through showPendingBarcode only when a demand is pending. It shows the pending
        // card and fills its title, text and barcode view.
        v.findViewById<MaterialCardView>(ViewIds.pendingDemandCard).visibility = View.VISIBLE
        val application = ProductAppApplication.application()
        val pendingSentence = application.getString(R.string.advance_prospectuses_is_demand_pending_sentence_text)
        // Eastfund turns two parts of the pending sentence into spans: the site text opens
        // siteLink through AdvanceLinkSpan, and the mail text gets an AdvanceMailSpan. Both texts
        // must occur in the sentence, since an indexOf of -1 makes setSpan fail. Flavours other
        // than eastfund and westfund leave pendingDemandText as the layout sets it.
        if(BuildConfig.FLAVOR == "eastfund"){
            val siteSpanText = application.getString(R.string.advance_prospectuses_is_demand_pending_sentence_span_site_text)
            val siteLink = application.getString(R.string.advance_prospectuses_is_demand_pending_sentence_span_site_link)
            val mailSpanText = application.getString(R.string.advance_prospectuses_is_demand_pending_sentence_span_mail_text)
            val spannableString2 = SpannableString(pendingSentence)
            val wholeStringToSpannable = spannableString2.toString()
            val iStart = wholeStringToSpannable.indexOf(siteSpanText)
            val iEnd = iStart + siteSpanText.length

            val iStart1 = wholeStringToSpannable.indexOf(mailSpanText)
            val iEnd1 = iStart1 + mailSpanText.length

            val advanceLinkSpan = AdvanceLinkSpan(siteLink, baseActivity)
            val advanceMailSpan = AdvanceMailSpan(mailSpanText)
            spannableString2.setSpan(advanceLinkSpan, iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString2.setSpan(advanceMailSpan, iStart1, iEnd1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            v.findViewById<TextView>(ViewIds.pendingDemandText).setText(spannableString2)
            v.findViewById<TextView>(ViewIds.pendingDemandText).setMovementMethod(
                LinkMovementMethod.getInstance()
            )
            v.findViewById<TextView>(ViewIds.pendingDemandText).highlightColor = Color.TRANSPARENT
        }
        // Westfund shows the same sentence as plain text, without links.
        if(BuildConfig.FLAVOR == "westfund"){
            v.findViewById<TextView>(ViewIds.pendingDemandText).text = pendingSentence
        }
        v.findViewById<TextView>(ViewIds.pendingDemandTitle).text = application.getString(R.string.advance_prospectuses_is_demand_pending_title_text)
        v.findViewById<TextView>(ViewIds.pendingDemandBarcode).apply {
            text = getDemandPendingBarcodeText()
            // The barcode used here is this call's parameter, read from advancePending in
            // setupAdvanceSections, and it may be null. The date is the tap time in epoch
            // milliseconds, so each tap builds a fresh bean.
            setOnClickListener{
                val documentItemApplicationBean = DocumentItemApplicationBean().apply {
                    this.barcode = barcode
                    docSection = DocumentItemRealmBean.DOCSECTION.ME.type
                    type = "CD"
                    mimeType = DocumentItemRealmBean.MIMETYPE.PDF.type
                    date = System.currentTimeMillis()
                    description =
                        ProductAppApplication.application().getString(R.string.add_contribution_document_desc)
                }
                // acceptDemand comes from DemandActions; refreshDemand and reloadDemand are passed
                // as its two callbacks, in that order, and it uses the clicked view's context.
                acceptDemand(
                    documentItemApplicationBean,
                    it.context,
                    { refreshDemand() },
                    { reloadDemand()}
                )
            }
        }
    }

    private fun showPendingBarcode(baseActivity: BaseActivity<*>, view: View, barcode: String?){
        // Without a pending demand the card is not touched at all, so it keeps the visibility the
        // layout gave it.
        if(!isDemandPending()){
            return
        }
        else {
            setupDemandCard(baseActivity, view, barcode)
        }
    }

    // Shows the card that tells the demand can only be made on the web site
    private fun setupDemandOnlyByWeb(activity: BaseActivity<*>, tag: String, view: View) {
        // The order of checks matters. The Other tag is decided first, even when a demand is
        // pending; for eastfund on that tag the card is hidden. For every other tag a pending
        // demand then hides the card, and only after that do flavours choose.
        if (tag == OtherAdvanceFragment::class.simpleName) {
            if (BuildConfig.FLAVOR == "southfund") {
                showDemandOnlyByWeb(activity, view)
            } else if (BuildConfig.FLAVOR == "lakefund") {
                showDemandOnlyByWeb(activity, view)
            } else if (BuildConfig.FLAVOR == "hillfund") {
                showDemandOnlyByWeb(activity, view)
            } else {
                view.findViewById<MaterialCardView>(ViewIds.webDemandCard).visibility = View.GONE
            }
        } else if (isDemandPending()) {
            view.findViewById<MaterialCardView>(ViewIds.webDemandCard).visibility = View.GONE
        } else {
            // Eastfund builds the same linked text as showDemandOnlyByWeb inline, from the same
            // string resources, and also overwrites the shared text fields.
            if (BuildConfig.FLAVOR == "eastfund") {
                view.findViewById<MaterialCardView>(ViewIds.webDemandCard).visibility = View.VISIBLE
                val application = ProductAppApplication.application()
                advanceWholeText = application.getString(R.string.advance_demand_only_by_web_whole_text)
                advanceSpanText = application.getString(R.string.advance_demand_only_by_web_span_text)
                advanceSpannableLinkText = application.getString(R.string.advance_demand_only_by_web_link_text)
                val spannableString = SpannableString(advanceWholeText)
                val iStart = spannableString.toString().indexOf(advanceSpanText)
                val iEnd = iStart + advanceSpanText.length
                spannableString.setSpan(object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        ExternalLinkOpener.openLink(advanceSpannableLinkText, activity)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }
                }, iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.findViewById<TextView>(ViewIds.webDemandText).setText(spannableString)
                view.findViewById<TextView>(ViewIds.webDemandText).setMovementMethod(
                    LinkMovementMethod.getInstance()
                )
                view.findViewById<TextView>(ViewIds.webDemandText).highlightColor = Color.TRANSPARENT
            }
            // Flavours not named in this branch, westfund included, leave the card's visibility
            // unchanged.
            if (BuildConfig.FLAVOR == "southfund") {
                showDemandOnlyByWeb(activity, view)
            }
            if (BuildConfig.FLAVOR == "lakefund") {
                showDemandOnlyByWeb(activity, view)
            }
            if (BuildConfig.FLAVOR == "hillfund") {
                showDemandOnlyByWeb(activity, view)
            }
        }
    }

    /**
     * Shows the web-only card and links its span text to advance_demand_only_by_web_link_text. It
     * overwrites the three shared text fields, which spans built earlier also read on tap.
     */
    private fun showDemandOnlyByWeb(activity: BaseActivity<*>, view: View) {
        view.findViewById<MaterialCardView>(ViewIds.webDemandCard).visibility = View.VISIBLE
        val application = ProductAppApplication.application()
        advanceWholeText = application.getString(R.string.advance_demand_only_by_web_whole_text)
        advanceSpanText = application.getString(R.string.advance_demand_only_by_web_span_text)
        advanceSpannableLinkText = application.getString(R.string.advance_demand_only_by_web_link_text)
        val spannableString = SpannableString(advanceWholeText)
        val iStart = spannableString.toString().indexOf(advanceSpanText)
        val iEnd = iStart + advanceSpanText.length
        spannableString.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                ExternalLinkOpener.openLink(advanceSpannableLinkText, activity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(ViewIds.webDemandText).setText(spannableString)
        view.findViewById<TextView>(ViewIds.webDemandText).setMovementMethod(
            LinkMovementMethod.getInstance()
        )
        view.findViewById<TextView>(ViewIds.webDemandText).highlightColor = Color.TRANSPARENT
    }


    fun showNoEsigibleDialog(baseActivity : BaseActivity<*>, childFragmentManager: FragmentManager) {
        // For the northfund flavour this comparison is false and no dialog is shown. The
        // dialog's button listener does nothing.
        if(BuildConfig.FLAVOR == "westfund"){
            // The three westfund strings go into SimpleSpannableText in whole-text, span-text,
            // link order.
            val application = ProductAppApplication.application()
            val advanceNoEsigibleWholeText = application.getString(R.string.advance_no_esigible_whole_text)
            val advanceNoEsigibleSpanText = application.getString(R.string.advance_no_esigible_span_text)
            val advanceNoEsigibleSpannableLinkText = application.getString(R.string.advance_no_esigible_spannable_link_text)

            DialogUtils.showSpannableTextDialog(
                baseActivity,
                childFragmentManager,
                SimpleSpannableText(
                    advanceNoEsigibleWholeText,
                    advanceNoEsigibleSpanText,
                    advanceNoEsigibleSpannableLinkText)
            ) { _: DialogInterface, _: Int ->
            }
        }
    }

    fun loadAdvance(forceReload: Boolean): LiveData<ApplicationBean> {
        // By operator precedence this reads (loaded and not forced) or (loading is not false).
        // Examples: with a value present and forceReload false, the cached data is returned; with
        // forceReload true and loadingLiveData false, a fetch starts; while loading is true or
        // still null, the call returns at once without fetching.
        if (applicationLiveData.value != null && !forceReload || loadingLiveData.value != false) {
            return applicationLiveData
        }
        return loadData {
            // Success posts the bean. The second callback posts DefaultBean.NULL, which
            // setupAdvanceSections shows as the empty state. An error goes to handleError with a
            // retry that calls loadAdvance(true). postValue delivers on the main thread later, so
            // the new value is not readable right after this returns.
            advanceRepository.getAdvance(
                { applicationLiveData.postValue(it) },
                { applicationLiveData.postValue(DefaultBean.NULL) },
                { handleError(error = it) { loadAdvance(true) } }
            )
        }
    }

    override fun inject() {
        ProductAppApplication.application().component().injectAdvanceProspectusViewModel(this)
    }

}
