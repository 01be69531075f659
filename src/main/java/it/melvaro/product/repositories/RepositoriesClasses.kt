package it.melvaro.product.repositories

// Classes that ProductAppComponent injects and no screen uses.
class AdvanceDemandRepository
class FCMRepository
class LoginRepository
class ProfileEditRepositiory
class RealmRepository
class SettingsRepository
