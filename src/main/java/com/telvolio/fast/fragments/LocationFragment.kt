/*
 * Shows where a node is: country, city, latitude and longitude as text, plus a marker on a map.
 * refreshData reads the node from the hosting MainFragActivity and stores lat, lon and city in
 * fields; refreshMap later reads those fields to draw the marker. So refreshData must run before
 * refreshMap can draw anything. The map arrives asynchronously through onMapReady, and refreshMap
 * does nothing until both the map and a latitude are present. Redraws are triggered by the refresh
 * icon, the activity-scoped node observer, onMapReady and onResume.
 */
package com.telvolio.fast.fragments

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.telvolio.fast.R
import com.telvolio.fast.activites.MainFragActivity
import com.telvolio.fast.base.BaseViewModel
import com.telvolio.fast.databinding.FragmentLocateBinding
import com.telvolio.fast.model.SharedViewModel
import com.telvolio.fast.network.NetWorkGsonService
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

@AndroidEntryPoint
class LocationFragment() :
    Hilt_LocationFragment<FragmentLocateBinding, BaseViewModel?>(R.layout.fragment_locate), OnMapReadyCallback {

    // The mode is kept in the arguments, so a fragment re-created after a restore shows the same place.
    constructor(isConnect: Boolean) : this() {
        arguments = bundleOf("isConnect" to isConnect)
    }

    /**
     * Read from the arguments on every access rather than cached, so the arguments must have been
     * set, as the Boolean constructor does.
     */
    private val isConnect: Boolean get() = requireArguments().getBoolean("isConnect")

    /**
     * Placeholder shown in place of empty names and unusable coordinates.
     */
    private val emptyText = "---"

    var imageRefresh: ImageView? = null

    var mMap: GoogleMap? = null
    @Inject
    lateinit var netWorkGsonService: NetWorkGsonService

    /**
     * Written only by refreshData and read by refreshMap, where an empty lat means nothing has
     * been loaded yet. A malformed geo string leaves the values from an earlier call in place.
     */
    var lat = ""
    var lon = ""
    var city = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTopTitle(view, getString(R.string.location_title), true)
        // The icon spins for the reload and then at least another 600 ms before the spin is
        // cleared.
        setTopRightIcon(R.mipmap.refresh) {
            lifecycleScope.launch {
                val anim = AnimationUtils.loadAnimation(requireActivity(),R.anim.loading_anim)
                imageRefresh = view.findViewById(R.id.top_iv_right)
                imageRefresh?.startAnimation(anim)
                refreshData()
                refreshMap()
                // The delay suspends off the main thread and then resumes on the launch context,
                // so clearAnimation runs back on the UI.
                withContext(Dispatchers.IO){
                    delay(600)
                }
                imageRefresh?.clearAnimation()
            }
        }
        try{
            //初始化地图
            val mapFragment = childFragmentManager.findFragmentById(R.id.mapview) as SupportMapFragment
            // onMapReady is called later with the map. If the lookup throws, the exception is
            // swallowed, mMap stays null and refreshMap never draws.
            mapFragment.getMapAsync(this)
        } catch (e: Exception) {
        }
        //实时更新地理位置
        val model = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
        model.nodeObserver().observe(viewLifecycleOwner){
            imageRefresh?.clearAnimation()
            refreshData()
            refreshMap()
        }
        // Fills the text immediately. The marker waits for onMapReady.
        refreshData()
    }

    fun refreshData(){
        if(isConnect) {
            val nodeInfo = (requireActivity() as MainFragActivity).selectNode
            if(null != nodeInfo){
                try {
                    binding.tvCountry.text = nodeInfo.node_country.ifEmpty { emptyText }
                    binding.tvCity.text = nodeInfo.node_city.ifEmpty { emptyText }
                    city = nodeInfo.node_city
                    val geo = nodeInfo.node_geo
                    // The first part is taken as longitude and the second as latitude:
                    // "116.4,39.9" gives lon "116.4" and lat "39.9". Any other number of parts
                    // shows the placeholder.
                    val geoList = geo.split(",")
                    if (geoList.size == 2) {
                        lat = geoList[1]
                        lon = geoList[0]
                        binding.tvLat.text = lat
                        binding.tvLon.text = lon
                    }else{
                        binding.tvLat.text = emptyText
                        binding.tvLon.text = emptyText
                    }
                }catch (e:Exception){
                }
            }
        }else{
            val nodeInfo = (requireActivity() as MainFragActivity).nodesBean
            if(null != nodeInfo){
                try {
                    binding.tvCountry.text = nodeInfo.user.country_name.ifEmpty { emptyText }
                    // Unlike the other branch, city here stores the placeholder when the name is
                    // empty, so the marker title can be "---".
                    val cityName = nodeInfo.user.city_name.ifEmpty { emptyText }
                    binding.tvCity.text = cityName
                    city = cityName
                    val geo = nodeInfo.user.geo
                    val geoList = geo.split(",")
                    if (geoList.size == 2) {
                        lat = geoList[1]
                        lon = geoList[0]
                        binding.tvLat.text = lat
                        binding.tvLon.text = lon
                    }else{
                        binding.tvLat.text = emptyText
                        binding.tvLon.text = emptyText
                    }
                }catch (e:Exception){
                }
            }
        }
    }

    fun refreshMap(){
        lifecycleScope.launch {
            withContext(Dispatchers.Main){
                // Only lat is checked, because refreshData always sets lon together with it.
                if(lat.isNotEmpty() && null != mMap) {
                    val markerPos = LatLng(lat.toDouble(), lon.toDouble())
                    // Earlier markers are cleared, so only the current place is pinned.
                    mMap?.clear()
                    mMap?.addMarker(
                        MarkerOptions()
                            .position(markerPos).title(city)
                    )
                    // Starting from the current camera keeps its bearing. Only target, tilt 50 and
                    // zoom 5 are replaced.
                    val cameraPosition: CameraPosition =
                        CameraPosition.builder(mMap!!.cameraPosition).target(markerPos).tilt(50f)
                            .zoom(5f).build()
                    val update = CameraUpdateFactory.newCameraPosition(cameraPosition)
                    mMap!!.moveCamera(update)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Drops the view reference so callbacks that still fire after the view is gone do not
        // reach an old view.
        imageRefresh = null
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // Draws any coordinates that refreshData loaded before the map was ready.
        refreshMap()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        try {
            lifecycleScope.launch {
                withContext(Dispatchers.IO){
                    delay(1000)
                    // refreshMap launches its own coroutine and switches to Main, so the map calls
                    // run on the main thread even though this line runs inside the IO block.
                    refreshMap()
                }
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
