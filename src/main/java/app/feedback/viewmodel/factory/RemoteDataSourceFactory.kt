/*
 * Constructs a new BKRemoteDataSource each time Koin invokes this definition, and the three
 * repository definitions take it back from the scope.
 */
package app.feedback.viewmodel.factory

import com.melnorex.weather.zq.repository.datasource.BKRemoteDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Koin definition that creates the [BKRemoteDataSource].
 */
object RemoteDataSourceFactory :
    Function2<Scope, DefinitionParameters, BKRemoteDataSource> {
    /**
     * Scope and params go unused because the constructor takes no arguments.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): BKRemoteDataSource {
        return BKRemoteDataSource()
    }
}
