package it.melvaro.product.features.login.otp.user

// Classes that ProductAppComponent injects and no screen uses.
class OtpEditUserInfoFirstViewModel
class OtpEditUserInfoSecondViewModel
class OtpRegistrationViewModel
