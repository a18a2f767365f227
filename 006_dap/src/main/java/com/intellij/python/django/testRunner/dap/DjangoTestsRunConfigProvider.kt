/*
 * Fills in the shared debugpy config for a Django test run and returns that same object. The
 * target becomes the bundled Django test manage helper, with arguments "test", any Django options,
 * then the parsed test target; a found Django module then adds environment entries and a root
 * path.
 */
package com.intellij.python.django.testRunner.dap

import com.intellij.python.dap.run.DebugpyRunConfig
import com.intellij.python.dap.run.ModuleOrProgram
import com.intellij.python.dap.run.providers.TypedDebugpyConfigProvider
import com.intellij.python.dap.run.providers.mapPathToDebugpyTarget
import com.intellij.python.django.testRunner.DjangoTestsRunConfiguration
import com.intellij.python.django.util.DjangoUtil
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.django.util.DjangoCoreUtil
import com.jetbrains.python.PythonHelper
import java.nio.file.Path

internal class DjangoTestsRunConfigProvider : TypedDebugpyConfigProvider<DjangoTestsRunConfiguration>(DjangoTestsRunConfiguration::class) {
    override fun addCustomArgs(configuration: DjangoTestsRunConfiguration, commonConfig: DebugpyRunConfig): DebugpyRunConfig {
        with(commonConfig) {
            target = ModuleOrProgram.Program(PythonHelper.DJANGO_TEST_MANAGE.asParamString()).path
            args.add("test")
            val (djangoOptions, useOptions) = configuration.djangoOptions to configuration.isUseOptions
            // Options are added only when the flag is set and the text is non-blank; "--keepdb -v
            // 2" becomes three arguments.
            if (useOptions) {
                if (!djangoOptions.isNullOrBlank()) {
                    args.addAll(ParametersListUtil.parse(djangoOptions))
                }
            }
            args.addAll(ParametersListUtil.parse(configuration.target))
        }
        configuration.apply {
            // With no module on the configuration and no Django module in the project, nothing
            // below is added.
            val module = this.module ?: DjangoCoreUtil.getDjangoModule(project)
            module?.let { settingsModule ->
                DjangoUtil.addCustomTestSettingsModule(settingsModule, commonConfig.env, configuration)
                DjangoUtil.addPyCharmManageModule(settingsModule, commonConfig.env)
                // The directory of manage.py, falling back to the project base path
                (DjangoUtil.getManageFile(settingsModule)?.let { it.parent.path } ?: project.basePath)
                    ?.let { moduleRoot ->
                        commonConfig.args.add(mapPathToDebugpyTarget(sdk, Path.of(moduleRoot).toString()))
                    }
            }
        }
        return commonConfig
    }
}
