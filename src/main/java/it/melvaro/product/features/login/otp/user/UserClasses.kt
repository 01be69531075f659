package it.melvaro.product.features.login.otp.user

// Classes that ProductAppComponent injects and no screen of this part of the app uses.
class OtpEditUserInfoFirstViewModel
class OtpEditUserInfoSecondViewModel
class OtpRegistrationViewModel
