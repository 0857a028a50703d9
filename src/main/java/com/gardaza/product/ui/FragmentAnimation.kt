package com.gardaza.product.ui

import android.view.animation.Animation

// Empty animation returned when the fragment animation is created
class FragmentAnimation : Animation()
