/*
 * Builds and holds the application's object graph. A builder collects five module objects, and
 * initialize turns each module method into a provider that creates its object once and then hands
 * back that same instance. The inject methods copy those shared instances into the app, the main
 * activity, a service and the screens' fragments. Nothing is created until a first get(), so the
 * first injection that needs, for example, the journey declaration API also creates the context,
 * HTTP client, Json and Retrofit beneath it. Screens backed by view models get a fresh factory on
 * each injection, and every argument to that factory is one of the shared instances.
 */
package ch.gartavik.dazit.activ.app.di;

import android.app.Application;
import android.content.Context;

import androidx.work.WorkerFactory;

import ch.gartavik.dazit.activ.app.App;
import ch.gartavik.dazit.activ.app.App_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.activation.ActivationFragment;
import ch.gartavik.dazit.activ.app.feature.activation.ActivationFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.activation.ActivationViewModel;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyActivationDoneFragment;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyActivationDoneFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyActivationStartedFragment;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyActivationStartedFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyArchivedFragment;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyDeclarationDoneErrorFragment;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyDeclarationDoneErrorFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyDeclarationStartedFragment;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyDeclarationStartedFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyStartedFragment;
import ch.gartavik.dazit.activ.app.feature.activation.JourneyStartedFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.archive.ArchiveFragment;
import ch.gartavik.dazit.activ.app.feature.archive.ArchiveFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.archive.ArchiveViewModel;
import ch.gartavik.dazit.activ.app.feature.archive.journeydetails.JourneyDetailsFragment;
import ch.gartavik.dazit.activ.app.feature.archive.journeydetails.JourneyDetailsFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyFragment;
import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.createjourney.CreateJourneyViewModel;
import ch.gartavik.dazit.activ.app.feature.createjourney.country.CountriesFragment;
import ch.gartavik.dazit.activ.app.feature.createjourney.country.CountriesFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.createjourney.documents.JourneyImportFragment;
import ch.gartavik.dazit.activ.app.feature.createjourney.documents.JourneyImportFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.createjourney.documents.T1T2DocumentsFragment;
import ch.gartavik.dazit.activ.app.feature.createjourney.documents.T1T2DocumentsFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.disclaimer.DisclaimerFragment;
import ch.gartavik.dazit.activ.app.feature.disclaimer.DisclaimerFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.language.LanguageFragment;
import ch.gartavik.dazit.activ.app.feature.licenses.LicensesFragment;
import ch.gartavik.dazit.activ.app.feature.licenses.LicensesFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.licenses.LicensesViewModel;
import ch.gartavik.dazit.activ.app.feature.location.LocationPermissionFragment;
import ch.gartavik.dazit.activ.app.feature.location.LocationPermissionFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.main.MainActivity;
import ch.gartavik.dazit.activ.app.feature.main.MainActivity_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.main.MainViewModel;
import ch.gartavik.dazit.activ.app.feature.notification.NotificationOptInFragment;
import ch.gartavik.dazit.activ.app.feature.notification.NotificationOptInFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.feature.privacy.PrivacyOptInFragment;
import ch.gartavik.dazit.activ.app.feature.privacy.PrivacyOptInFragment_MembersInjector;
import ch.gartavik.dazit.activ.app.service.ActivationService;
import ch.gartavik.dazit.activ.app.service.ActivationService_MembersInjector;
import ch.gartavik.dazit.activ.app.util.GpsStatusLiveData;
import ch.gartavik.dazit.activ.domain.document.PlausibilityChecker;
import ch.gartavik.dazit.activ.domain.license.LicenseRepository;
import ch.gartavik.dazit.activ.domain.settings.AccountIdSettings;
import ch.gartavik.dazit.activ.domain.settings.AppSettings;
import ch.gartavik.dazit.activ.domain.settings.RemoteSettings;
import ch.gartavik.dazit.viadi.activation.ActivationApi;
import ch.gartavik.dazit.viadi.confirmation.ConfirmationApi;
import ch.gartavik.dazit.viadi.country.CountryRepository;
import ch.gartavik.dazit.viadi.customs.CustomsOfficeInfo;
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository;
import ch.gartavik.dazit.viadi.ext.notification.NotificationManager;
import ch.gartavik.dazit.viadi.ext.notification.NotificationRepository;
import ch.gartavik.dazit.viadi.ext.notification.ShownNotificationArchive;
import ch.gartavik.dazit.viadi.geofence.GeofenceRepository;
import ch.gartavik.dazit.viadi.journey.JourneyArchive;
import ch.gartavik.dazit.viadi.journey.JourneyRepository;
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyDeclarationApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements AppComponent. Each component instance owns its own set of single instances, so two
 * separately built components never share a repository, client or settings object.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Every provider field is assigned only in initialize, which the constructor calls, so none is
  // null once construction returns. The declaration order here differs from the creation order,
  // and only the creation order matters.
  private Provider<Application> applicationProvider;

  // Retrofit over okHttpClientWithoutCachingProvider and Json. It backs the journey declaration,
  // activation and confirmation APIs and the plausibility checker.
  private Provider<Retrofit> activRetrofitWithoutCachingProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  private Provider<NotificationRepository> notificationRepositoryProvider;

  private Provider<ShownNotificationArchive> shownNotificationArchiveProvider;

  private Provider<JourneyRepository> journeyRepositoryProvider;

  private Provider<JourneyArchive> journeyArchiveProvider;

  private Provider<CustomsOfficeRepository> customsOfficeRepositoryProvider;

  private Provider<JourneyDeclarationApi> journeyDeclarationApiProvider;

  private Provider<ActivationApi> activationApiProvider;

  private Provider<ConfirmationApi> confirmationApiProvider;

  // Given to App. It is built from the notification manager, so the first App injection creates
  // the whole notification chain beneath it.
  private Provider<WorkerFactory> workerFactoryProvider;

  private Provider<AppSettings> appSettingsProvider;

  private Provider<GeofenceRepository> geofenceRepositoryProvider;

  private Provider<GpsStatusLiveData> gpsStatusLiveDataProvider;

  private Provider<CountryRepository> countryRepositoryProvider;

  private Provider<PlausibilityChecker> plausibilityCheckerProvider;

  // One Json instance is shared by every Retrofit and by the repositories and archives that take
  // it. It is also injected directly into the archive and journey details fragments.
  private Provider<Json> jsonProvider;

  private Provider<Context> applicationContextProvider;

  private Provider<LicenseRepository> licenseRepositoryProvider;

  private Provider<OkHttpClient> okHttpClientWithoutAuthProvider;

  // Retrofit over okHttpClientWithoutAuthProvider. Only the notification repository uses it.
  private Provider<Retrofit> notificationRetrofitProvider;

  private Provider<OkHttpClient> okHttpClientWithoutCachingProvider;

  private Provider<RemoteSettings> remoteSettingsProvider;

  private Provider<OkHttpClient> okHttpClientWithCachingProvider;

  // Retrofit over the caching client. The geofence, customs office and country repositories use
  // it, as do the remote settings and account id settings.
  private Provider<Retrofit> activRetrofitWithCachingProvider;

  private Provider<AccountIdSettings> accountIdSettingsProvider;

  // A list built from the application context. It is passed into the customs office repository
  // alongside the caching Retrofit and Json.
  private Provider<List<CustomsOfficeInfo>> provideStaticCustomsOfficeInfosProvider;

  // Private, so only Builder.build calls it. Build fills in every module before the call, so
  // initialize receives no null module from that path.
  private DaggerAppComponent(AppModule appModuleParam, NetworkModule networkModuleParam,
      SerializationModule serializationModuleParam, ViadiModule viadiModuleParam,
      StaticDataModule staticDataModuleParam) {

    initialize(appModuleParam, networkModuleParam, serializationModuleParam, viadiModuleParam, staticDataModuleParam);

  }

  // Each call starts an empty builder. Only appModule must be supplied before build.
  public static Builder builder() {
    return new Builder();
  }

  // Each line wraps a module factory in DoubleCheck.provider, whose first get() runs the module
  // method and caches the result; later calls return the same object. Order matters because a
  // factory captures the provider fields it is given at the moment it is created. A dependency
  // must therefore be assigned on an earlier line, or the factory holds null and fails on its
  // first get(). For example, applicationProvider is assigned first, then
  // applicationContextProvider from it, then okHttpClientWithoutAuthProvider from the context.
  @SuppressWarnings("unchecked")
  private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam,
      final SerializationModule serializationModuleParam, final ViadiModule viadiModuleParam,
      final StaticDataModule staticDataModuleParam) {

    // This is the root of the graph. The Application comes from the AppModule, the one module that
    // build requires.
    this.applicationProvider = DoubleCheck.provider(AppModule_ApplicationFactory.create(appModuleParam));
    this.applicationContextProvider = DoubleCheck.provider(AppModule_ApplicationContextFactory.create(appModuleParam, applicationProvider));
    this.okHttpClientWithoutAuthProvider = DoubleCheck.provider(NetworkModule_OkHttpClientWithoutAuthFactory.create(networkModuleParam, applicationContextProvider));
    this.jsonProvider = DoubleCheck.provider(SerializationModule_JsonFactory.create(serializationModuleParam));
    // It needs both the no-auth client and Json, so it follows both.
    this.notificationRetrofitProvider = DoubleCheck.provider(NetworkModule_NotificationRetrofitFactory.create(networkModuleParam, okHttpClientWithoutAuthProvider, jsonProvider));
    this.notificationRepositoryProvider = DoubleCheck.provider(ViadiModule_NotificationRepositoryFactory.create(viadiModuleParam, notificationRetrofitProvider));
    this.shownNotificationArchiveProvider = DoubleCheck.provider(ViadiModule_ShownNotificationArchiveFactory.create(viadiModuleParam, jsonProvider, applicationProvider));
    this.notificationManagerProvider = DoubleCheck.provider(ViadiModule_NotificationManagerFactory.create(viadiModuleParam, notificationRepositoryProvider, shownNotificationArchiveProvider));
    // The worker factory ends the notification chain. Application, context, client, Json,
    // Retrofit, notification repository and shown-notification archive must all precede it.
    this.workerFactoryProvider = DoubleCheck.provider(AppModule_WorkerFactoryFactory.create(appModuleParam, notificationManagerProvider));
    this.appSettingsProvider = DoubleCheck.provider(AppModule_AppSettingsFactory.create(appModuleParam, applicationContextProvider));
    this.okHttpClientWithCachingProvider = DoubleCheck.provider(NetworkModule_OkHttpClientWithCachingFactory.create(networkModuleParam, applicationContextProvider));
    // The caching Retrofit must exist before the geofence, customs office and country repositories
    // and the two settings providers that take it.
    this.activRetrofitWithCachingProvider = DoubleCheck.provider(NetworkModule_ActivRetrofitWithCachingFactory.create(networkModuleParam, okHttpClientWithCachingProvider, jsonProvider));
    this.geofenceRepositoryProvider = DoubleCheck.provider(ViadiModule_GeofenceRepositoryFactory.create(viadiModuleParam, applicationProvider, activRetrofitWithCachingProvider, jsonProvider, applicationContextProvider));
    this.journeyRepositoryProvider = DoubleCheck.provider(ViadiModule_JourneyRepositoryFactory.create(viadiModuleParam, applicationProvider, jsonProvider));
    this.journeyArchiveProvider = DoubleCheck.provider(ViadiModule_JourneyArchiveFactory.create(viadiModuleParam, applicationProvider, jsonProvider));
    this.provideStaticCustomsOfficeInfosProvider = DoubleCheck.provider(StaticDataModule_ProvideStaticCustomsOfficeInfosFactory.create(staticDataModuleParam, applicationContextProvider));
    // Takes six inputs, including the static customs office list assigned on the line before.
    this.customsOfficeRepositoryProvider = DoubleCheck.provider(ViadiModule_CustomsOfficeRepositoryFactory.create(viadiModuleParam, applicationProvider, activRetrofitWithCachingProvider, jsonProvider, applicationContextProvider, provideStaticCustomsOfficeInfosProvider));
    this.okHttpClientWithoutCachingProvider = DoubleCheck.provider(NetworkModule_OkHttpClientWithoutCachingFactory.create(networkModuleParam, applicationContextProvider));
    this.activRetrofitWithoutCachingProvider = DoubleCheck.provider(NetworkModule_ActivRetrofitWithoutCachingFactory.create(networkModuleParam, okHttpClientWithoutCachingProvider, jsonProvider));
    // The declaration, activation and confirmation APIs share the same non-caching Retrofit and
    // app settings instance.
    this.journeyDeclarationApiProvider = DoubleCheck.provider(ViadiModule_JourneyDeclarationApiFactory.create(viadiModuleParam, activRetrofitWithoutCachingProvider, appSettingsProvider));
    this.activationApiProvider = DoubleCheck.provider(ViadiModule_ActivationApiFactory.create(viadiModuleParam, activRetrofitWithoutCachingProvider, appSettingsProvider));
    this.confirmationApiProvider = DoubleCheck.provider(ViadiModule_ConfirmationApiFactory.create(viadiModuleParam, activRetrofitWithoutCachingProvider, appSettingsProvider));
    this.gpsStatusLiveDataProvider = DoubleCheck.provider(ViadiModule_GpsStatusLiveDataFactory.create(viadiModuleParam, applicationProvider));
    this.countryRepositoryProvider = DoubleCheck.provider(ViadiModule_CountryRepositoryFactory.create(viadiModuleParam, applicationProvider, activRetrofitWithCachingProvider, jsonProvider));
    // The plausibility checker combines the non-caching Retrofit with the app settings and
    // context. Both view model factories that take it receive this one instance.
    this.plausibilityCheckerProvider = DoubleCheck.provider(AppModule_PlausibilityCheckerFactory.create(appModuleParam, activRetrofitWithoutCachingProvider, appSettingsProvider, applicationContextProvider));
    this.licenseRepositoryProvider = DoubleCheck.provider(AppModule_LicenseRepositoryFactory.create(appModuleParam, applicationContextProvider, jsonProvider));
    this.remoteSettingsProvider = DoubleCheck.provider(AppModule_RemoteSettingsFactory.create(appModuleParam, activRetrofitWithCachingProvider));
    this.accountIdSettingsProvider = DoubleCheck.provider(AppModule_AccountIdSettingsFactory.create(appModuleParam, activRetrofitWithCachingProvider, appSettingsProvider));
  }

  // Each public inject delegates to a private method that sets members on the instance the caller
  // already created.
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @Override
  public void inject(LocationPermissionFragment fragment) {
    injectLocationPermissionFragment(fragment);
  }

  @Override
  public void inject(PrivacyOptInFragment fragment) {
    injectPrivacyOptInFragment(fragment);
  }

  @Override
  public void inject(NotificationOptInFragment fragment) {
    injectNotificationOptInFragment(fragment);
  }

  @Override
  public void inject(ActivationService activationService) {
    injectActivationService(activationService);
  }

  @Override
  public void inject(ActivationFragment fragment) {
    injectActivationFragment(fragment);
  }

  @Override
  public void inject(JourneyDeclarationStartedFragment fragment) {
    injectJourneyDeclarationStartedFragment(fragment);
  }

  @Override
  public void inject(JourneyDeclarationDoneErrorFragment fragment) {
    injectJourneyDeclarationDoneErrorFragment(fragment);
  }

  @Override
  public void inject(JourneyStartedFragment fragment) {
    injectJourneyStartedFragment(fragment);
  }

  // JourneyArchivedFragment receives no dependencies; the call leaves it as it is.
  @Override
  public void inject(JourneyArchivedFragment fragment) {
  }

  @Override
  public void inject(JourneyActivationStartedFragment fragment) {
    injectJourneyActivationStartedFragment(fragment);
  }

  @Override
  public void inject(JourneyActivationDoneFragment fragment) {
    injectJourneyActivationDoneFragment(fragment);
  }

  @Override
  public void inject(ArchiveFragment fragment) {
    injectArchiveFragment(fragment);
  }

  @Override
  public void inject(JourneyDetailsFragment fragment) {
    injectJourneyDetailsFragment(fragment);
  }

  @Override
  public void inject(CreateJourneyFragment fragment) {
    injectCreateJourneyFragment(fragment);
  }

  @Override
  public void inject(CountriesFragment fragment) {
    injectCountriesFragment(fragment);
  }

  @Override
  public void inject(T1T2DocumentsFragment fragment) {
    injectT1T2DocumentsFragment(fragment);
  }

  @Override
  public void inject(JourneyImportFragment fragment) {
    injectJourneyImportFragment(fragment);
  }

  // LanguageFragment receives no dependencies; the call leaves it as it is.
  @Override
  public void inject(LanguageFragment fragment) {
  }

  @Override
  public void inject(LicensesFragment fragment) {
    injectLicensesFragment(fragment);
  }

  @Override
  public void inject(DisclaimerFragment fragment) {
    injectDisclaimerFragment(fragment);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  private App injectApp(App instance) {
    // Reading the worker factory here builds the notification manager and everything beneath it on
    // the first App injection.
    App_MembersInjector.injectWorkerFactory(instance, workerFactoryProvider.get());
    return instance;
  }

  private LocationPermissionFragment injectLocationPermissionFragment(
      LocationPermissionFragment instance) {
    LocationPermissionFragment_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    return instance;
  }

  private PrivacyOptInFragment injectPrivacyOptInFragment(PrivacyOptInFragment instance) {
    PrivacyOptInFragment_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    return instance;
  }

  private NotificationOptInFragment injectNotificationOptInFragment(
      NotificationOptInFragment instance) {
    NotificationOptInFragment_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    return instance;
  }

  private ActivationService injectActivationService(ActivationService instance) {
    // The service gets eight dependencies. The first get() calls here create anything not yet
    // made. The geofence repository, for instance, creates the caching client and Retrofit, which
    // the customs office repository below then reuses rather than rebuilding.
    ActivationService_MembersInjector.injectGeofenceRepository(instance, geofenceRepositoryProvider.get());
    ActivationService_MembersInjector.injectJourneyRepository(instance, journeyRepositoryProvider.get());
    ActivationService_MembersInjector.injectJourneyArchive(instance, journeyArchiveProvider.get());
    ActivationService_MembersInjector.injectCustomsOfficeRepository(instance, customsOfficeRepositoryProvider.get());
    ActivationService_MembersInjector.injectJourneyDeclarationApi(instance, journeyDeclarationApiProvider.get());
    ActivationService_MembersInjector.injectActivationApi(instance, activationApiProvider.get());
    ActivationService_MembersInjector.injectConfirmationApi(instance, confirmationApiProvider.get());
    ActivationService_MembersInjector.injectContext(instance, applicationContextProvider.get());
    return instance;
  }

  private ActivationFragment injectActivationFragment(ActivationFragment instance) {
    // Each of the six activation-flow fragments gets its own ActivationViewModel.Factory. All of
    // those factories hold the same journey repository, customs office repository and GPS status
    // instance.
    ActivationFragment_MembersInjector.injectViewModelFactory(instance, getActivationViewModelFactory());
    return instance;
  }

  private JourneyDeclarationStartedFragment injectJourneyDeclarationStartedFragment(
      JourneyDeclarationStartedFragment instance) {
    JourneyDeclarationStartedFragment_MembersInjector.injectViewModelFactory(instance, getActivationViewModelFactory());
    return instance;
  }

  private JourneyDeclarationDoneErrorFragment injectJourneyDeclarationDoneErrorFragment(
      JourneyDeclarationDoneErrorFragment instance) {
    JourneyDeclarationDoneErrorFragment_MembersInjector.injectViewModelFactory(instance, getActivationViewModelFactory());
    return instance;
  }

  private JourneyStartedFragment injectJourneyStartedFragment(JourneyStartedFragment instance) {
    JourneyStartedFragment_MembersInjector.injectViewModelFactory(instance, getActivationViewModelFactory());
    return instance;
  }

  private JourneyActivationStartedFragment injectJourneyActivationStartedFragment(
      JourneyActivationStartedFragment instance) {
    JourneyActivationStartedFragment_MembersInjector.injectViewModelFactory(instance, getActivationViewModelFactory());
    return instance;
  }

  private JourneyActivationDoneFragment injectJourneyActivationDoneFragment(
      JourneyActivationDoneFragment instance) {
    JourneyActivationDoneFragment_MembersInjector.injectViewModelFactory(instance, getActivationViewModelFactory());
    return instance;
  }

  private ArchiveFragment injectArchiveFragment(ArchiveFragment instance) {
    // Gets the shared Json directly, plus a factory over the journey archive.
    ArchiveFragment_MembersInjector.injectJson(instance, jsonProvider.get());
    ArchiveFragment_MembersInjector.injectViewModelFactory(instance, getArchiveViewModelFactory());
    return instance;
  }

  // Only Json is set here; this fragment receives no view model factory.
  private JourneyDetailsFragment injectJourneyDetailsFragment(JourneyDetailsFragment instance) {
    JourneyDetailsFragment_MembersInjector.injectJson(instance, jsonProvider.get());
    return instance;
  }

  private CreateJourneyFragment injectCreateJourneyFragment(CreateJourneyFragment instance) {
    // Only this create-journey screen also gets app settings directly. The other three
    // create-journey fragments receive the factory alone.
    CreateJourneyFragment_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    CreateJourneyFragment_MembersInjector.injectViewModelFactory(instance, getCreateJourneyViewModelFactory());
    return instance;
  }

  private CountriesFragment injectCountriesFragment(CountriesFragment instance) {
    CountriesFragment_MembersInjector.injectViewModelFactory(instance, getCreateJourneyViewModelFactory());
    return instance;
  }

  private T1T2DocumentsFragment injectT1T2DocumentsFragment(T1T2DocumentsFragment instance) {
    T1T2DocumentsFragment_MembersInjector.injectViewModelFactory(instance, getCreateJourneyViewModelFactory());
    return instance;
  }

  private JourneyImportFragment injectJourneyImportFragment(JourneyImportFragment instance) {
    JourneyImportFragment_MembersInjector.injectViewModelFactory(instance, getCreateJourneyViewModelFactory());
    return instance;
  }

  private LicensesFragment injectLicensesFragment(LicensesFragment instance) {
    LicensesFragment_MembersInjector.injectViewModelFactory(instance, getLicensesViewModelFactory());
    return instance;
  }

  private DisclaimerFragment injectDisclaimerFragment(DisclaimerFragment instance) {
    DisclaimerFragment_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectAppSettings(instance, appSettingsProvider.get());
    MainActivity_MembersInjector.injectRemoteSettings(instance, remoteSettingsProvider.get());
    MainActivity_MembersInjector.injectAccountIdSettings(instance, accountIdSettingsProvider.get());
    // This returns the same journey repository that the main view model factory on the next line
    // also receives.
    MainActivity_MembersInjector.injectJourneyRepository(instance, journeyRepositoryProvider.get());
    MainActivity_MembersInjector.injectViewModelFactory(instance, getMainViewModelFactory());
    return instance;
  }

  // Creates a new factory on each call. Its three arguments are shared single instances, so after
  // the first call this is cheap. The first call may, however, create the customs office
  // repository's whole chain, including the static list and the caching Retrofit.
  private ActivationViewModel.Factory getActivationViewModelFactory() {
    return new ActivationViewModel.Factory(journeyRepositoryProvider.get(), customsOfficeRepositoryProvider.get(), gpsStatusLiveDataProvider.get());
  }

  private ArchiveViewModel.Factory getArchiveViewModelFactory() {
    return new ArchiveViewModel.Factory(journeyArchiveProvider.get());
  }

  private CreateJourneyViewModel.Factory getCreateJourneyViewModelFactory() {
    // Takes eight dependencies. The notification manager is the same instance the worker factory
    // holds, and the archive, repository and checker are the ones the main view model factory
    // gets.
    return new CreateJourneyViewModel.Factory(journeyArchiveProvider.get(), countryRepositoryProvider.get(), journeyRepositoryProvider.get(), plausibilityCheckerProvider.get(), appSettingsProvider.get(), customsOfficeRepositoryProvider.get(), geofenceRepositoryProvider.get(), notificationManagerProvider.get());
  }

  private LicensesViewModel.Factory getLicensesViewModelFactory() {
    // A fresh factory over the single license repository, which is built from the context and
    // Json.
    return new LicensesViewModel.Factory(licenseRepositoryProvider.get());
  }

  private MainViewModel.Factory getMainViewModelFactory() {
    // Shares its archive, repository and checker instances with the create-journey factory.
    return new MainViewModel.Factory(journeyArchiveProvider.get(), journeyRepositoryProvider.get(), plausibilityCheckerProvider.get());
  }

  // Collects the five modules. Every setter is optional except appModule, and setting a module
  // twice keeps the last value.
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private SerializationModule serializationModule;

    private ViadiModule viadiModule;

    private StaticDataModule staticDataModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // Rejects null at once with a NullPointerException, so a null never reaches the default
      // checks in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder serializationModule(SerializationModule serializationModule) {
      this.serializationModule = Preconditions.checkNotNull(serializationModule);
      return this;
    }

    public Builder viadiModule(ViadiModule viadiModule) {
      this.viadiModule = Preconditions.checkNotNull(viadiModule);
      return this;
    }

    public Builder staticDataModule(StaticDataModule staticDataModule) {
      this.staticDataModule = Preconditions.checkNotNull(staticDataModule);
      return this;
    }

    public AppComponent build() {
      // appModule has no default. Build fails with an IllegalStateException if it was never set,
      // because the Application root comes only from it.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // A missing module is replaced by a new no-argument instance and stored back in the builder.
      // A second build therefore reuses those module objects but still gets new providers, and
      // with them separate single instances.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (serializationModule == null) {
        this.serializationModule = new SerializationModule();
      }
      if (viadiModule == null) {
        this.viadiModule = new ViadiModule();
      }
      if (staticDataModule == null) {
        this.staticDataModule = new StaticDataModule();
      }
      // Each call returns a new component whose providers have not yet created anything.
      return new DaggerAppComponent(appModule, networkModule, serializationModule, viadiModule, staticDataModule);
    }
  }
}
