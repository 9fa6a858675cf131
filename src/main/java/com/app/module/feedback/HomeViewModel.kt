/*
 * View models for the home and about screens; each only holds the repository that the Koin module
 * injects.
 */
package com.app.module.feedback

import app.data.store.repository.AboutRepository
import app.data.store.repository.HomeRepository
import com.app.module.feedback.base.BaseViewModel

class HomeViewModel(private val repository: HomeRepository) : BaseViewModel()

class AboutViewModel(private val repository: AboutRepository) : BaseViewModel()
