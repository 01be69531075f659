/*
 * Declares the Dagger component that owns the app-wide object graph built from AppModule,
 * RequestModule and SharedPreferenceModule, and exposes one members-injection method per consumer.
 * Each caller hands in an object it already built, such as the application, a view model, a
 * repository, a service, an interceptor or a header. The generated code then sets that object's
 * @Inject fields and calls its @Inject methods from the graph. Because the component carries
 * @ApplicationScope, every provider marked with that scope yields one instance per component, so
 * all targets injected from the same component share the HTTP client, Retrofit, Gson, ApiService
 * and preference stores. A target has none of its injected members until its method has run, so
 * any use of them must come after that call.
 */
package it.melvaro.product.di

import it.melvaro.product.ProductAppApplication
import it.melvaro.product.ApplicationViewModel
import it.melvaro.product.di.scope.ApplicationScope
import it.melvaro.product.di.module.AppModule
import it.melvaro.product.di.module.RequestModule
import it.melvaro.product.di.module.SharedPreferenceModule
import dagger.Component
import it.melvaro.product.features.advance.demand.acceptance.AdvanceDemandAcceptanceViewModel
import it.melvaro.product.features.advance.demand.choice.AdvanceDemandChoiceViewModel
import it.melvaro.product.advance.demand.edit.AdvanceDemandEditViewModel
import it.melvaro.product.features.advance.demand.edit.FileChooserViewModel
import it.melvaro.product.advance.demand.edit.MessageViewModel
import it.melvaro.product.features.advance.demand.summary.AdvanceDemandSummaryConfirmationDialogViewModel
import it.melvaro.product.features.advance.demand.summary.AdvanceDemandSummaryViewModel
import it.melvaro.product.features.advance.prospectus.AdvanceNotEsigibleInformationDialogViewModel
import it.melvaro.product.advance.demand.AdvanceProspectusViewModel
import it.melvaro.product.features.backedloan.BackedLoanViewModel
import it.melvaro.product.beneficiaries.ui.BeneficiariesViewModel
import it.melvaro.product.features.beneficiaries.detail.BeneficiaryDetailViewModel
import it.melvaro.product.features.beneficiaries.edit.BeneficiariesEditInfoViewModel
import it.melvaro.product.features.beneficiaries.edit.BeneficiariesEditListViewModel
import it.melvaro.product.features.beneficiaries.edit.items.LegalPersonEditItemViewModel
import it.melvaro.product.features.beneficiaries.edit.items.LegitimateHeirEditItemViewModel
import it.melvaro.product.features.beneficiaries.edit.items.NaturalPersonEditItemViewModel
import it.melvaro.product.contact.ContactViewModel
import it.melvaro.product.contribution.ContributionViewModel
import it.melvaro.product.contribution2.ContributionViewModel as BonusViewModel
import it.melvaro.product.contribution.bonus.AddProductivityBonusViewModel
import it.melvaro.product.features.contribution.notdeducted.NotDeductedViewModel
import it.melvaro.product.features.contribution.notdeducted.add.AddNotDeductedViewModel
import it.melvaro.product.features.contribution.notinvested.NotInvestedViewModel
import it.melvaro.product.notinvested.detail.NotInvestedDetailViewModel
import it.melvaro.product.features.contribution.voluntary.ContributionVoluntaryViewModel
import it.melvaro.product.features.documents.DocumentsListViewModel
import it.melvaro.product.features.documents.HeaderViewModel
import it.melvaro.product.features.images.ImagesViewModel
import it.melvaro.product.features.login.LoginViewModel
import it.melvaro.product.features.login.otp.user.OtpEditUserInfoFirstViewModel
import it.melvaro.product.features.login.otp.user.OtpEditUserInfoSecondViewModel
import it.melvaro.product.features.login.otp.user.OtpRegistrationViewModel
import it.melvaro.product.features.login.recovery.PasswordRecoveryFirstViewModel
import it.melvaro.product.features.login.recovery.PasswordRecoverySecondViewModel
import it.melvaro.product.features.notifications.NotificationsViewModel
import it.melvaro.product.features.operations.OperationsViewModel
import it.melvaro.product.features.operations.detail.OperationDetailViewModel
import it.melvaro.product.features.pdf.PdfViewModel
import it.melvaro.product.features.position.PositionViewModel
import it.melvaro.product.features.position.historical.HistoricalViewModel
import it.melvaro.product.features.position.switching.SwitchContainerViewModel
import it.melvaro.product.features.position.switching.choice.SwitchChoiceListViewModel
import it.melvaro.product.features.position.switching.error.SwitchErrorViewModel
import it.melvaro.product.features.position.switching.investment.SwitchInvestmentProfileViewModel
import it.melvaro.product.features.position.switching.radio.SwitchRadioViewModel
import it.melvaro.product.features.position.switching.summary.SwitchSummaryConfirmationDialogViewModel
import it.melvaro.product.features.position.switching.summary.SwitchSummaryViewModel
import it.melvaro.product.features.procedures.ProceduresViewModel
import it.melvaro.product.features.profile.ProfileViewModel
import it.melvaro.product.features.profile.contacts.EditContactsViewModel
import it.melvaro.product.features.profile.docid.edit.ProfileDocIdEditViewModel
import it.melvaro.product.features.profile.docid.summary.ProfileDocIdSummaryViewModel
import it.melvaro.product.features.profile.job.EditJobInfoViewModel
import it.melvaro.product.features.profile.password.EditPasswordViewModel
import it.melvaro.product.features.profile.passwordrecovery.EditPasswordRecoveryViewModel
import it.melvaro.product.features.profile.user.EditUserViewModel
import it.melvaro.product.features.settings.SettingsViewModel
import it.melvaro.product.linkfisca.LinkFiscaViewModel
import it.melvaro.product.features.share.ShareViewModel
import it.melvaro.product.features.summary.SummaryViewModel
import it.melvaro.product.features.summary.omission.OmissionInfoViewModel
import it.melvaro.product.features.summary.omission.OmissionViewModel
import it.melvaro.product.feature.privacy.PrivacyViewModel
import it.melvaro.product.features.twofa.landing.LandingViewModel
import it.melvaro.product.features.twofa.onboarding.TwoFAOnBoardingViewModel
import it.melvaro.product.features.twofa.operation.TwoFAOperationViewModel
import it.melvaro.product.features.twofa.otpgenerator.OtpGeneratorViewModel
import it.melvaro.product.features.twofa.pin.PinRegistrationViewModel
import it.melvaro.product.features.twofa.qrscan.QrScanViewModel
import it.melvaro.product.uploaddocuments.UploadDocumentsViewModel
import it.melvaro.product.features.video.VideoPlayerModel
import it.melvaro.product.features.webview.WebViewViewModel
import it.melvaro.product.network.header.Header
import it.melvaro.product.repositories.AdvanceDemandRepository
import it.melvaro.product.repositories.AdvanceRepository
import it.melvaro.product.repositories.BaseRepository
import it.melvaro.product.repositories.BeneficiariesRepository
import it.melvaro.product.repositories.FCMRepository
import it.melvaro.product.repositories.LoginRepository
import it.melvaro.product.repositories.ProfileEditRepositiory
import it.melvaro.product.repositories.RealmRepository
import it.melvaro.product.repositories.SettingsRepository
import it.melvaro.product.repositories.TwoFARepository
import it.melvaro.product.retrofit.interceptor.CustomInterceptor
import it.melvaro.product.services.AppFirebaseMessagingService
import it.melvaro.product.ui.activities.firstLevel.FirstLevelActivityViewModel
import it.melvaro.product.ui.activities.fullscreen.FullscreenActivityViewModel
import it.melvaro.product.ui.activities.main.MainActivityViewModel
import it.melvaro.product.ui.activities.onBoarding.OnBoardingActivity
import it.melvaro.product.ui.activities.splash.SplashActivityViewModel
import it.melvaro.product.ui.basecomponent.upload.DocumentUploadViewModel
import it.melvaro.product.ui.basecomponent.viewmodel.SharedViewModel

@ApplicationScope
@Component(modules = [AppModule::class, RequestModule::class, SharedPreferenceModule::class])
interface ProductAppComponent {

    /**
     * RequestModule also reaches the application statically, through
     * ProductAppApplication.instance(), to open the certificate asset. So instance() must already
     * return a usable application when the OkHttpClient is first built, which happens on the first
     * injection that needs the client.
     */
    fun inject(productAppApplication: ProductAppApplication)
    /**
     * Calling any of these methods again on the same object overwrites its injected fields. Scoped
     * bindings come back as the same instances, while unscoped ones come back as new objects.
     */
    fun injectFirstLevelActivityViewModel(firstLevelActivityViewModel: FirstLevelActivityViewModel)
    fun injectSplashActivityViewModel(splashActivityViewModel: SplashActivityViewModel)
    fun injectMainActivityViewModel(mainActivityViewModel: MainActivityViewModel)
    fun injectFullscreenActivityViewModel(fullscreenActivityViewModel: FullscreenActivityViewModel)
    fun injectWebViewViewModel(webViewViewModel: WebViewViewModel)
    fun injectLoginViewModel(loginViewModel: LoginViewModel)
    fun injectOnBoardingActivity(onBoardingActivity: OnBoardingActivity)
    fun injectPinRegistrationViewModel(pinRegistrationViewModel: PinRegistrationViewModel)
    fun injectLandingViewModel(landingViewModel: LandingViewModel)
    /**
     * DocumentsListViewModel and HeaderViewModel both come from features.documents. Each needs its
     * own call, because Dagger injects only the members of the type a method declares.
     */
    fun injectDocumentsListViewModel(documentsListViewModel: DocumentsListViewModel)
    fun injectProfileViewModel(profileViewModel: ProfileViewModel)
    fun injectEditUserViewModel(editUserViewModel: EditUserViewModel)
    fun injectProfileDocIdEditViewModel(profileDocIdEditViewModel: ProfileDocIdEditViewModel)
    /**
     * The method name says AddBonus but the parameter type is AddProductivityBonusViewModel. Only
     * the type decides which members are set.
     */
    fun injectAddBonusViewModel(addBonusViewModel: AddProductivityBonusViewModel)
    /**
     * BonusViewModel is an import alias for contribution2.ContributionViewModel, a different class
     * from the contribution.ContributionViewModel taken by the next method. The alias lets both
     * same-named classes be imported in this file, and passing one where the other is expected
     * does not compile.
     */
    fun injectBonusViewModel(bonusViewModel: BonusViewModel)
    fun injectContributionViewModel(contributionViewModel: ContributionViewModel)
    fun injectSummaryViewModel(summaryViewModel: SummaryViewModel)
    fun injectContactViewModel(contactViewModel: ContactViewModel)
    fun injectProfileDocIdSummaryViewModel(profileDocIdSummaryViewModel: ProfileDocIdSummaryViewModel)
    fun injectNotDeductedViewModel(notDeductedViewModel: NotDeductedViewModel)
    fun injectNotInvestedViewModel(notInvestedViewModel: NotInvestedViewModel)
    fun injectContributionVoluntaryViewModel(contributionVoluntaryViewModel: ContributionVoluntaryViewModel)
    fun injectAddNotDeductedViewModel(addNotDeductedViewModel: AddNotDeductedViewModel)
    /**
     * NotInvestedDetailViewModel is imported from notinvested.detail, outside the features tree
     * that NotInvestedViewModel comes from. Check the import before moving either class.
     */
    fun injectNotInvestedDetailViewModel(notInvestedDetailViewModel: NotInvestedDetailViewModel)
    /**
     * Each of the three beneficiary edit-item view models has its own method. Dagger members
     * injection follows the declared parameter type, so even if they shared a base class, a single
     * base-type method would fill only the base-class members and leave each item's own fields
     * unset.
     */
    fun injectLegalPersonEditItemViewModel(legalPersonEditItemViewModel: LegalPersonEditItemViewModel)
    fun injectBeneficiariesEditListViewModel(beneficiariesEditListViewModel: BeneficiariesEditListViewModel)
    fun injectBeneficiariesEditInfoViewModel(beneficiariesEditInfoViewModel: BeneficiariesEditInfoViewModel)
    fun injectEditJobInfoViewModel(editJobInfoViewModel: EditJobInfoViewModel)
    fun injectNaturalPersonEditItemViewModel(naturalPersonEditItemViewModel: NaturalPersonEditItemViewModel)
    fun injectLegitimateHeirEditItemViewModel(legitimateHeirEditItemViewModel: LegitimateHeirEditItemViewModel)
    fun injectEditPasswordViewModel(editPasswordViewModel: EditPasswordViewModel)
    /**
     * BeneficiariesViewModel comes from beneficiaries.ui, while the beneficiary edit and detail
     * view models come from features.beneficiaries. A same-named class in another package would
     * not match this method.
     */
    fun injectBeneficiariesViewModel(beneficiariesViewModel: BeneficiariesViewModel)
    fun injectUploadDocumentsViewModel(uploadDocumentsViewModel: UploadDocumentsViewModel)
    fun injectPasswordRecoveryFirstViewModel(passwordRecoveryFirstViewModel: PasswordRecoveryFirstViewModel)
    fun injectOtpRegistrationViewModel(otpRegistrationViewModel: OtpRegistrationViewModel)
    fun injectOtpEditUserInfoFirstViewModel(otpEditUserInfoFirstViewModel: OtpEditUserInfoFirstViewModel)
    fun injectOtpEditUserInfoSecondViewModel(otpEditUserInfoSecondViewModel: OtpEditUserInfoSecondViewModel)
    fun injectOtpGeneratorViewModel(otpGeneratorViewModel: OtpGeneratorViewModel)
    fun injectEditPasswordRecoveryViewModel(editPasswordRecoveryViewModel: EditPasswordRecoveryViewModel)
    fun injectAdvanceDemandChoiceViewModel(advanceDemandChoiceViewModel: AdvanceDemandChoiceViewModel)
    /**
     * AdvanceDemandEditViewModel and MessageViewModel are imported from advance.demand.edit, while
     * FileChooserViewModel comes from features.advance.demand.edit. The import path, not the
     * feature name, decides which class each method accepts, so moving a class means updating the
     * import here.
     */
    fun injectAdvanceDemandEditViewModel(advanceDemandEditViewModel: AdvanceDemandEditViewModel)
    fun injectOperationDetailViewModel(operationDetailViewModel: OperationDetailViewModel)
    fun injectPdfViewModel(pdfViewModel: PdfViewModel)
    /**
     * This component exposes no provision methods, so it hands out no repositories. A repository
     * gets its graph members only when it is passed to its own method, which is why each
     * repository type is listed.
     */
    fun injectAdvanceRepository(advanceRepository: AdvanceRepository)
    fun injectAdvanceDemandRepository(advanceDemandRepository: AdvanceDemandRepository)
    fun injectTwoFARepository(twoFARepository: TwoFARepository)
    fun injectSettingsRepository(settingsRepository: SettingsRepository)
    fun injectLoginRepository(loginRepository: LoginRepository)
    fun injectFcmRepository(fcmRepository: FCMRepository)
    fun injectBeneficiariesRepository(beneficiariesRepository: BeneficiariesRepository)
    fun injectRealmRepository(realmRepository: RealmRepository)
    fun injectProfileEditRepositiory(profileEditRepositiory: ProfileEditRepositiory)
    fun injectOmissionViewModel(omissionViewModel: OmissionViewModel)
    fun injectOmissionInfoViewModel(omissionInfoViewModel: OmissionInfoViewModel)
    /**
     * The method name speaks of a shared document upload view model; the type accepted is
     * SharedViewModel from the ui.basecomponent.viewmodel package.
     */
    fun injectSharedDocumentUploadViewModel(sharedDocumentUploadViewModel: SharedViewModel)
    fun injectSettingsViewModel(settingsViewModel: SettingsViewModel)
    fun injectTwoFAOnBoardingViewModel(twoFAOnBoardingViewModel: TwoFAOnBoardingViewModel)
    fun injectTwoFAOperationViewModel(twoFAOperationViewModel: TwoFAOperationViewModel)
    fun injectEditContactsViewModel(editContactsViewModel: EditContactsViewModel)
    fun injectImagesViewModel(imagesViewModel: ImagesViewModel)
    fun injectShareViewModel(shareViewModel: ShareViewModel)
    fun injectQrScanViewModel(qrScanViewModel: QrScanViewModel)
    /**
     * The target type is VideoPlayerModel, with no ViewModel suffix, imported from features.video.
     */
    fun injectVideoPlayerModel(videoPlayerModel: VideoPlayerModel)
    /**
     * ApplicationViewModel is a separate target from ProductAppApplication. Injecting the
     * application does not fill this view model's members, so each needs its own call.
     */
    fun injectApplicationViewModel(applicationViewModel: ApplicationViewModel)
    fun injectAdvanceDemandSummaryViewModel(advanceDemandSummaryViewModel: AdvanceDemandSummaryViewModel)
    fun injectAdvanceDemandSummaryConfirmationDialogViewModel(advanceDemandSummaryConfirmationDialogViewModel: AdvanceDemandSummaryConfirmationDialogViewModel)
    /**
     * The method is named for a cessione attiva view model, but it is typed MessageViewModel from
     * advance.demand.edit. Callers must pass a MessageViewModel, and only that type's members are
     * set.
     */
    fun injectAdvanceDemandCessioneAttivaViewModel(advanceDemandEditCessioneAttivaDialogViewModel: MessageViewModel)
    fun injectAdvanceDemandAcceptanceViewModel(advanceDemandAcceptanceViewModel: AdvanceDemandAcceptanceViewModel)
    fun injectAdvanceNotEsigibleInformationDialogViewModel(advanceNotEsigibleInformationDialogViewModel: AdvanceNotEsigibleInformationDialogViewModel)
    fun injectOperationsViewModel(operationsViewModel: OperationsViewModel)
    fun injectBackedLoanViewModel(backedLoanViewModel: BackedLoanViewModel)
    /**
     * PrivacyViewModel is imported from feature.privacy, with singular feature, not the features
     * package most other targets use.
     */
    fun injectPrivacyViewModel(privacyViewModel: PrivacyViewModel)
    fun injectProceduresViewModel(proceduresViewModel: ProceduresViewModel)
    fun injectHistoricalViewModel(historicalViewModel: HistoricalViewModel)
    /**
     * The switching flow's view models are injected one by one. When they are injected from the
     * same component, they share the same scoped SharedPreferences, HTTP client and ApiService, so
     * anything written to those preferences in one step is visible in the next.
     */
    fun injectSwitchContainerViewModel(switchContainerViewModel: SwitchContainerViewModel)
    fun injectSwitchInvestmentProfileViewModel(switchInvestmentProfileViewModel: SwitchInvestmentProfileViewModel)
    fun injectSwitchSummaryViewModel(switchSummaryViewModel: SwitchSummaryViewModel)
    fun injectSwitchSummaryConfirmationDialogViewModel(switchSummaryConfirmationDialogViewModel: SwitchSummaryConfirmationDialogViewModel)
    fun injectSwitchErrorViewModel(switchErrorViewModel: SwitchErrorViewModel)
    fun injectSwitchRadioViewModel(switchRadioViewModel: SwitchRadioViewModel)
    fun injectPositionViewModel(positionViewModel: PositionViewModel)
    fun injectSwitchChoiceListViewModel(switchChoiceListViewModel: SwitchChoiceListViewModel)
    fun injectBeneficiaryDetailViewModel(beneficiaryDetailViewModel: BeneficiaryDetailViewModel)
    fun injectHeaderViewModel(headerViewModel: HeaderViewModel)
    /**
     * DocumentUploadViewModel and the SharedViewModel taken by injectSharedDocumentUploadViewModel
     * both live under ui.basecomponent but are different types, so each goes through its own
     * method.
     */
    fun injectDocumentUploadViewModel(documentUploadViewModel: DocumentUploadViewModel)
    fun injectPasswordRecoverySecondViewModel(passwordRecoverySecondViewModel: PasswordRecoverySecondViewModel)
    fun injectCustomInterceptor(customInterceptor: CustomInterceptor)
    fun injectAdvanceProspectusViewModel(advanceProspectusViewModel: AdvanceProspectusViewModel)
    /**
     * Android creates the messaging service itself, so Dagger cannot construct it. Its members are
     * set only when it passes itself here, independently of the FCMRepository method.
     */
    fun injectAppFirebaseMessagingService(appFirebaseMessagingService: AppFirebaseMessagingService)
    fun injectBaseRepository(baseRepository: BaseRepository)
    fun injectNotificationsViewModel(notificationsViewModel: NotificationsViewModel)
    /**
     * Header objects built with a constructor get their members only when they are passed here,
     * not automatically when they are created.
     */
    fun injectHeader(header: Header)
    fun injectLinkFiscaViewModel(linkFiscaViewModel: LinkFiscaViewModel)
    fun injectFileChooserViewModel(fileChooserViewModel: FileChooserViewModel)

    // Subcomponents
    fun createSubComponentBuilder(): ProjectAppSubComponent.Builder
}
