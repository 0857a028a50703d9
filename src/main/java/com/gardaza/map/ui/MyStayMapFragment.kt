/*
 * Shows one stay's hotel on an embedded map and lets the user open driving directions to it. When
 * the view is first built, the fragment reads a JSON-encoded stay and an id from its arguments. It
 * then adds a child map fragment, and that fragment's async callback places a single marker,
 * centres the camera and wires the marker-click, map-click and info-window handlers. It also
 * reconfigures the host activity's top bar: the right-side text launches directions and the menu
 * icon acts as back. isPopupShowing is shared by the marker and map click handlers to keep track
 * of the popup's visibility.
 */
package com.gardaza.map.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.gardaza.R
import com.gardaza.api.NetworkHandler
import com.gardaza.home.ui.HomeFragmentActivity
import com.gardaza.product.model.HotelData
import com.gardaza.product.model.MyStayData
import com.gardaza.sdk.LocationTracker
import com.gardaza.sdk.SDKTracker
import com.gardaza.utils.Prop
import com.gardaza.widget.CustomMapFragment

class MyStayMapFragment : Fragment() {

    /**
     * Host activity, cast on each onCreateView call; null when hosted by another activity type,
     * which is why most uses go through safe calls.
     */
    private var parentActivity: HomeFragmentActivity? = null
    /**
     * Assigned only inside onMapReady, so it stays null until the asynchronous map callback has
     * run.
     */
    private var googleMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null

    /**
     * Taken from myStayData.hotel; its location decides whether a marker, a camera move and a
     * directions destination exist.
     */
    private var hotelData: HotelData? = null
    /**
     * Cached across onCreateView calls so the arguments are decoded only on the first call.
     */
    private var rootView: View? = null
    /**
     * Starts true because loadMap shows the info window right after placing the marker.
     */
    private var isPopupShowing = true

    /**
     * Read from the "weekendId" argument, stays 0 when absent, and is forwarded unchanged by
     * loadMyStayView.
     */
    private var weekendId: Int = 0

    private var myStayData: MyStayData? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        parentActivity = activity as? HomeFragmentActivity

        // On a repeat call the cached view is detached from its old parent first, since a view
        // that still has a parent cannot be attached to a new container.
        if (rootView != null) {
            val parent = rootView!!.parent as ViewGroup?
            parent?.removeView(rootView)
        } else {
            rootView = inflater!!.inflate(R.layout.fragment_hotel_map, container, false)
            val bundle = arguments
            if (bundle != null) {
                if (bundle.containsKey("myStayData")) {
                    // Without the "myStayData" key both myStayData and hotelData stay null, and
                    // loadMap then places nothing.
                    myStayData = Gson().fromJson(bundle.getString("myStayData"), MyStayData::class.java)
                    hotelData = myStayData!!.hotel
                }

                if (bundle.containsKey("weekendId")) {
                    weekendId = bundle.getInt("weekendId")
                }
            }
        }

        // These run on every onCreateView call, including when the cached view is reused, so a new
        // child map fragment is added each time.
        mapInitialization()
        setNavigationBar()
        parentActivity?.alertChecking()

        return rootView
    }


    /**
     * LOADING MY STAY FRAGMENT
     */
    fun loadMyStayView() {
        // The screen is switched only when a network is available; otherwise the activity shows
        // its no-network popup.
        if (NetworkHandler.defaultHandler().isNetworkAvailable(context)) {
            val bundle = Bundle()
            Gson()
            // Uses the same keys that onCreateView reads, so the stay screen receives this very
            // stay and id.
            bundle.putString("myStayData", Gson().toJson(myStayData))
            bundle.putInt("weekendId", weekendId)
            parentActivity?.changeFragment(HomeFragmentActivity.Fragments.MY_STAY_FRAGMENT, bundle, true)
        } else {
            parentActivity?.noNetWorkPopup()
        }
    }

    /**
     * THIS METHOD WILL HANDLE TOP BAR NAVIGATION COMPONENTS
     */
    private fun setNavigationBar() {
        // The menu icon is hidden here and shown again further down with a back arrow.
        parentActivity?.resetNavigationBar()
        parentActivity?.ivNavigationLogo?.visibility = View.INVISIBLE
        parentActivity?.ivNavigationLocation?.visibility = View.INVISIBLE
        parentActivity?.ivNavigationMenu?.visibility = View.INVISIBLE

        // The right-side text serves as the directions button; its label and click listener are
        // replaced each time the bar is set up.
        val tvRightSideText = HomeFragmentActivity.defaultInstance().tvRightSideText

        tvRightSideText.visibility = View.VISIBLE

        parentActivity?.drawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        parentActivity?.tvTitle?.visibility = View.VISIBLE
        parentActivity?.butNavigationSearchBar?.visibility = View.GONE
        parentActivity?.tvTitle?.setBackgroundResource(R.color.transparent)
        parentActivity?.tvTitle?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        parentActivity?.tvTitle?.setTextColor(resources.getColor(R.color.white))
        // The title and the right-side label are both localized words looked up for the activity's
        // locale.
        parentActivity?.tvTitle?.text = Prop.defaultInstance().getSingleDynamicWord(parentActivity?.locale, parentActivity).productCart.l_hotel
        tvRightSideText.text = Prop.defaultInstance().getSingleDynamicWord(parentActivity?.locale, parentActivity).productCart.itineraire
        parentActivity?.setCurrentFragment(HomeFragmentActivity.Fragments.MY_STAY_MAPFRAGMENT)
        tvRightSideText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                getCurrentLocation()
            }

        })

        // The menu icon is repurposed as a back arrow that delegates to the activity's
        // onBackPressed.
        if (parentActivity != null) {
            val ivNavigationMenu = parentActivity!!.ivNavigationMenu
            ivNavigationMenu.visibility = View.VISIBLE
            parentActivity!!.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            ivNavigationMenu.setImageDrawable(resources.getDrawable(R.drawable.ic_white_back_arrow))
            ivNavigationMenu.setOnClickListener(object : View.OnClickListener {
                override fun onClick(arg0: View) {
                    parentActivity!!.onBackPressed()
                }
            })
        }

    }

    /**
     * With a known device position, opens directions from it; otherwise shows a banner with the
     * localized geolocation prompt for the configured timerBanner duration.
     */
    fun getCurrentLocation() {

        if (parentActivity != null) {
            if (parentActivity?.isGeolocalized ?: false) {
                openGoogleMap(parentActivity!!.currentLat, parentActivity!!.currentLng)
            } else {
                parentActivity?.runOnUiThread {
                    val geolocationMessage = Prop.defaultInstance().getSingleDynamicWord(parentActivity?.locale, parentActivity).topBannerAlert.activez_la_geolocalisation_de_votre_telephone
                    val timerBanner = Prop.defaultInstance().getConfigData(parentActivity).generalConfigData.timerBanner
                    parentActivity?.showNoNetworkBanner(geolocationMessage, timerBanner)
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        parentActivity?.setWakeUp(false)
        // Logs a screen view under the ga_produitCarte string on every resume.
        SDKTracker.defaultHandler(parentActivity as Context?, parentActivity?.locale).analyticsTracker(resources.getString(R.string.ga_produitCarte))
    }

    /**
     * Example: device at 48.85,2.35 and hotel at 43.7,7.26 give saddr=48.85,2.35&daddr=43.7,7.26;
     * saddr stays empty when not geolocalized and daddr stays empty when the hotel has no
     * location.
     */
    private fun openGoogleMap(lat: Double, lng: Double) {
        var strSource = ""
        var strDest = ""
        if (parentActivity?.isGeolocalized ?: false) {
            strSource = lat.toString() + "," + lng
        }
        if (hotelData!!.location != null) {
            strDest = hotelData!!.location!!.lat.toString() + "," + hotelData!!.location!!.lng
        }
        val directionsUrl = String.format("http://maps.google.com/maps?saddr=%s&daddr=%s&mode=driving",
                strSource, strDest)

        // ACTION_VIEW on the URL lets the system choose which app handles the directions link.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(directionsUrl)))
    }


    /**
     * THIS METHOD WILL HANDLE GOOGLE MAP INITIALIZATION
     */
    private fun mapInitialization() {
        val playService = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(rootView!!.context)
        // Only a missing Play services result stops setup; any other result, even one that is not
        // success, still proceeds to the map.
        if (playService != ConnectionResult.SERVICE_MISSING) {
            MapsInitializer.initialize(HomeFragmentActivity.defaultInstance())

            mapFragment = CustomMapFragment.newInstance()

            val fragmentTransaction = childFragmentManager
                .beginTransaction()
            // Add the supportMapFragment or mapFragment
            fragmentTransaction.add(R.id.hotel_map, mapFragment as Fragment).commit()

            if (mapFragment != null)
                mapFragment!!.getMapAsync(object : com.google.android.gms.maps.OnMapReadyCallback {
                    override fun onMapReady(map: GoogleMap) {
                        googleMap = map
                        if (googleMap != null) {
                            googleMap!!.uiSettings.isZoomControlsEnabled = false
                            // The my-location layer is enabled only when both fine and coarse
                            // permissions are granted; otherwise both are requested, and
                            // onRequestPermissionsResult enables the layer later.
                            if (ActivityCompat.checkSelfPermission(context!!, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity as Context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                googleMap!!.isMyLocationEnabled = true
                            } else {
                                requestPermissions(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_CODE)
                            }
                            // The built-in my-location button is hidden because directions are
                            // reached through the right-side text instead.
                            googleMap!!.uiSettings.isMyLocationButtonEnabled = false
                            // Runs whatever the permission outcome, so the hotel marker appears
                            // even without location access.
                            loadMap()
                        }
                    }
                })
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Ignores requestCode and grantResults and rechecks both permissions directly; on grant it
        // enables the layer and starts LocationTracker updates.
        if (ActivityCompat.checkSelfPermission(context!!, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity as Context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap!!.isMyLocationEnabled = true
            LocationTracker.initLocationUpdates(context)
        }

    }

    /**
     * THIS METHOD WILL HANDLE MAP DATA LOADING ON MAP
     */
    private fun loadMap() {
        // Without a hotel location nothing is placed and the camera is not moved.
        if (hotelData?.location != null) {

            val marker = MarkerOptions()
            marker.position(LatLng(hotelData!!.location!!.lat, hotelData!!.location!!.lng))
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_img))
            val hotelMarker = googleMap!!.addMarker(marker)
            hotelMarker.title = hotelData!!.label
            isPopupShowing = true
            // Defaults to zoom 12 unless configSearchResults supplies mapProductZoom; for example,
            // 15 becomes a camera zoom of 15f.
            var mapProductZoom = 12
            if (Prop.defaultInstance().getConfigData(context).configSearchResults != null)
                mapProductZoom = Prop.defaultInstance().getConfigData(context).configSearchResults.mapProductZoom

            val latLng = LatLng(hotelData!!.location!!.lat, hotelData!!.location!!.lng)
            val cameraPosition = CameraPosition.Builder().target(latLng).zoom(mapProductZoom.toFloat()) // Sets the zoom
                    .build() // Creates a CameraPosition from the builder

            googleMap!!.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))

            // Returning true consumes the click, so the map's default marker behaviour does not
            // run; the flag instead toggles the window, so the first click after loading hides it.
            googleMap!!.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                override fun onMarkerClick(marker: Marker): Boolean {
                    if (isPopupShowing) {
                        isPopupShowing = false
                        marker.hideInfoWindow()
                    } else {
                        isPopupShowing = true
                        marker.showInfoWindow()
                    }
                    return true
                }
            })

            // A click anywhere on the map re-shows the popup and sets the flag back, so the next
            // marker click hides it again.
            googleMap!!.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
                override fun onMapClick(arg0: LatLng) {
                    isPopupShowing = true
                    hotelMarker.showInfoWindow()
                }
            })

            googleMap!!.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                override fun getInfoContents(arg0: Marker): View? {
                    return null // null because we have called "getInfoWindow" already
                }

                // A fresh view is inflated on every call, so star images never pile up; when
                // parentActivity is null this returns null and the map falls back to
                // getInfoContents.
                override fun getInfoWindow(arg0: Marker): View? {
                    // Inflating the layout for the InfoWindow
                    var view: View? = null
                    if (parentActivity != null && parentActivity!!.layoutInflater != null)
                        view = parentActivity!!.layoutInflater.inflate(R.layout.map_pop_up_layout, null)
                    val tvLabel = view?.findViewById(R.id.tv_label) as TextView?
                    val tvPrice = view?.findViewById(R.id.tv_price) as TextView?
                    val lltStar = view?.findViewById(R.id.llt_star) as LinearLayout?

                    if (hotelData != null) {
                        // Populating the InfoWindow's fields with data

                        tvLabel?.text = hotelData?.label
                        // The label may wrap to two lines, and the price row is always hidden on
                        // this screen.
                        tvLabel?.setSingleLine(false)
                        tvLabel?.setMaxLines(2)
                        tvPrice?.visibility = View.GONE

                        // Adds one star image per star: a value of 3 runs i over 0..2 and adds
                        // three images, while zero adds none.
                        if (hotelData!!.star > 0) {
                            for (i in 0..hotelData!!.star - 1) {
                                val img = ImageView(context)
                                img.setImageDrawable(resources.getDrawable(R.drawable.star))
                                lltStar?.addView(img)
                            }
                        }
                    }

                    return view
                }
            })

            // Shown right away so the display matches isPopupShowing being true.
            hotelMarker.showInfoWindow()

        }
    }


    /**
     * When the global flag is set, an empty animation with zero duration makes transitions
     * instant; otherwise the default animation applies.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (Prop.isDisableFragmentAnimations) {
            // A zero-duration animation skips the transition
            return object : Animation() {}.apply { duration = 0 }
        } else return super.onCreateAnimation(transit, enter, nextAnim)
    }

    companion object {
        /**
         * Passed to requestPermissions; onRequestPermissionsResult does not compare against it.
         */
        private val REQUEST_CODE = 1
    }
}
